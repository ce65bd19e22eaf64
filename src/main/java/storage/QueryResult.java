/*
 * 조회 결과 행을 DbRecord 로 담고 성공 여부 플래그를 둔다. 두 필드 모두 public 이고 바꿀 수 있다.
 */
package storage;

import java.util.ArrayList;

public class QueryResult {

    public ArrayList<DbRecord> records = new ArrayList<>();
    public boolean success;

    public ArrayList<DbRecord> getRecords() {
        return records;
    }
}
