package campus;

/** HCE 카드를 쓰는 대학(캠퍼스)과 카드 응답 상태 */
public class CampusRegistry {

    public enum CampusType {
        SNU_UNIV,
        POSTECH_UNIV,
    }

    /** 리더와의 마지막 명령 처리 결과 */
    public enum ResponseState {
        NONE,
        SUCCESS,
        FAIL,
    }
}
