/*
 * 출결 상태별 글자색의 color 리소스 id 를 public static 필드로 둔다.
 */
package resources;

import kr.ac.zenvodor.mobile.R;

/**
 * 출결 상태별 글자색 (color 리소스 id)
 */
public final class StateStrings {
    public static int attendState = R.color.attend_state;
    public static int absenceState = R.color.absence_state;
    public static int lateState = R.color.late_state;
    public static int earlyState = R.color.early_state;
}
