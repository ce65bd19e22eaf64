/*
 * 카드 테이블의 열 이름. TransDataRow 가 선언하고 읽는 순서와 같다.
 */
package schema;

public enum TransDataColumn {
    campusCode, userId, issueNo, issueInfo, isDefaultCard, deviceId
}
