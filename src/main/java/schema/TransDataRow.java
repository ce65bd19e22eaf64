/*
 * 카드 한 행. 생성자는 DbRecord 에 TransDataColumn 순서대로 여섯 열 이름을 넘기고, setValues 는 같은 위치에서 값을 읽으므로 두 순서는 함께
 * 바꿔야 한다. isDefaultCard 를 포함해 모든 값은 문자열로 남는다.
 */
package schema;

import storage.DbRecord;

public class TransDataRow extends DbRecord {

    private String campusCode;
    private String userId;
    private String issueNo;
    private String issueInfo;
    private String isDefaultCard;
    private String deviceId;

    public TransDataRow() {
        super(new String[] {TransDataColumn.campusCode.name(), TransDataColumn.userId.name(),
                TransDataColumn.issueNo.name(), TransDataColumn.issueInfo.name(),
                TransDataColumn.isDefaultCard.name(), TransDataColumn.deviceId.name()});
    }

    @Override
    public void setValues(String[] values) {
        // values 에는 값이 적어도 여섯 개 있어야 한다. 위치 0 은 campusCode, 위치 5 는 deviceId 이다.
        campusCode = values[0];
        userId = values[1];
        issueNo = values[2];
        issueInfo = values[3];
        isDefaultCard = values[4];
        deviceId = values[5];
    }

    public String getCampusCode() {
        return campusCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueInfo() {
        return issueInfo;
    }

    public String getIsDefaultCard() {
        return isDefaultCard;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
