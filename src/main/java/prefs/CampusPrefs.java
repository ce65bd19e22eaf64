/*
 * 선택된 캠퍼스는 int 코드로, 선택 학기와 저장 여부 플래그, 캠퍼스별 학기 목록과 함께 보관한다. 학기 조회에서 Campus.YEONGEON 은 영건 목록을, 그 밖의
 * 모든 캠퍼스(EMPTY 포함)는 관악 목록을 쓴다. 목록 필드는 처음부터 비어 있지 않고 setter 가 null 을 빈 목록으로 바꾸므로 null 이 되지 않으며,
 * getter 는 저장된 목록 자체를 돌려주므로 호출한 쪽에서 바꾸면 여기에도 반영된다.
 */
package prefs;

import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.YeongeonApiConstants;
import com.eltevia.network.attend.response.ResCampusTermList;

import java.util.ArrayList;

import app.attendance.Campus;

/**
 * 선택된 캠퍼스와 캠퍼스별 학기 목록
 */
public class CampusPrefs {
    /**
     * EMPTY 의 코드로 시작하므로 캠퍼스가 설정되기 전에는 getCampus 가 EMPTY 를 돌려준다.
     */
    private int campusIndex = Campus.EMPTY.getCode();
    private String selectedTerm = "";
    private boolean saveState;
    private ArrayList<ResCampusTermList.TermList> yeongeonTermList = new ArrayList<>();
    private ArrayList<ResCampusTermList.TermList> gwanakTermList = new ArrayList<>();

    public Campus getCampus() {
        Campus campus = Campus.fromCode(campusIndex);
        // 알 수 없는 코드도 null 대신 EMPTY 가 된다.
        return campus == null ? Campus.EMPTY : campus;
    }

    public void setCampusIndex(int campusIndex) {
        this.campusIndex = campusIndex;
    }

    public String getSelectedTerm() {
        return selectedTerm;
    }

    public void setSelectedTerm(String selectedTerm) {
        this.selectedTerm = selectedTerm;
    }

    public boolean isSaveState() {
        return saveState;
    }

    public void setSaveState(boolean saveState) {
        this.saveState = saveState;
    }

    public ArrayList<ResCampusTermList.TermList> getYeongeonTermList() {
        return yeongeonTermList;
    }

    public void setYeongeonTermList(ArrayList<ResCampusTermList.TermList> termList) {
        this.yeongeonTermList = termList == null ? new ArrayList<>() : termList;
    }

    /** 관악 캠퍼스 학기 목록 */
    public ArrayList<ResCampusTermList.TermList> getTermList() {
        return gwanakTermList;
    }

    public void setGwanakTermList(ArrayList<ResCampusTermList.TermList> termList) {
        this.gwanakTermList = termList == null ? new ArrayList<>() : termList;
    }

    private ArrayList<ResCampusTermList.TermList> termsOf(Campus campus) {
        return campus == Campus.YEONGEON ? yeongeonTermList : gwanakTermList;
    }

    public boolean hasTerms(Campus campus) {
        return !termsOf(campus).isEmpty();
    }

    public String getTermCode(Campus campus, int index) {
        ArrayList<ResCampusTermList.TermList> terms = termsOf(campus);
        // 범위 밖의 index 는 "" 가 된다. 예: 학기가 3개이면 index 3 과 -1 은 모두 "".
        return index >= 0 && index < terms.size() ? terms.get(index).getYearTerm() : "";
    }

    public boolean isTermListEmpty() {
        return yeongeonTermList.isEmpty() && gwanakTermList.isEmpty();
    }

    public boolean isMultiCampus() {
        // 두 캠퍼스 목록에 모두 학기가 있을 때만 true.
        return !yeongeonTermList.isEmpty() && !gwanakTermList.isEmpty();
    }

    public String getWebBaseUrl() {
        // YEONGEON 이면 YeongeonApiConstants 의 도메인에 "/m/" 을 붙이고, EMPTY 를 포함한 그 밖의 캠퍼스는
        // AttendApiConstants 의 도메인을 쓴다.
        String domain = getCampus() == Campus.YEONGEON ? YeongeonApiConstants.SERVER_DOMAIN : AttendApiConstants.SERVER_DOMAIN;
        return domain + "/m/";
    }
}
