/*
 * 키 테이블의 열 이름. EncDataRow 는 encKey 의 이름을 유일한 열로 쓴다.
 */
package schema;

public enum EncDataColumn {
    encKey
}
