/*
 * 열이 하나인 테이블의 한 행. setValues 는 배열의 첫 번째 값을 encKey 로 받는다.
 */
package schema;

import storage.DbRecord;

public class EncDataRow extends DbRecord {

    private String encKey;

    public EncDataRow() {
        super(new String[] {EncDataColumn.encKey.name()});
    }

    @Override
    public void setValues(String[] values) {
        encKey = values[0];
    }

    public String getEncKey() {
        return encKey;
    }
}
