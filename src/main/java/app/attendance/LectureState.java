/*
 * Defines the lecture states, each pairing a numeric code with a string resource for its display
 * name and two drawable resources for a large and a small icon. Static helpers look up a state
 * from its localized name, order period rows by period number, and test whether a period list's
 * first period starts soon after a time taken from a date string.
 */
package app.attendance;

import android.content.Context;
import android.text.TextUtils;

import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.sdk.utils.log.Logger;

import app.attend.util.DateUtil;
import app.resource2.DrawableRes;
import app.resource2.StringResources;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

/**
 * 강의상태 코드 정의
 */
public enum LectureState {
    Before(100, StringResources.before_lecture, DrawableRes.main_icon_condition_01, DrawableRes.main_icon_condition_small_01),
    Start(101, 0, DrawableRes.main_icon_condition_05, DrawableRes.main_icon_condition_small_05),
    Progress(102, StringResources.ing_lecture, DrawableRes.main_icon_condition_04, DrawableRes.main_icon_condition_small_04),
    PrevTerminated(103, 0, DrawableRes.main_icon_condition_06, DrawableRes.main_icon_condition_small_06),
    Terminated(104, StringResources.terminated_lecture, DrawableRes.main_icon_condition_02, DrawableRes.main_icon_condition_small_02),
    Canceled(110, 0, DrawableRes.main_icon_condition_07, DrawableRes.main_icon_condition_small_07),
    NoClass(120, StringResources.class_cancellation_fixed, DrawableRes.main_icon_condition_03, DrawableRes.main_icon_condition_small_03),
    None(0, StringResources.attend_status_need_to_be_confirmed, DrawableRes.main_icon_condition_stu_01, 0);

    /**
     * A value of 0 means the state has no such resource: Start, PrevTerminated and Canceled have
     * no name, and None has no small icon.
     */
    private int code, nameResId, iconResId, smallIconResId;

    LectureState(int code, int nameResId, int iconResId, int smallIconResId) {
        this.code = code;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.smallIconResId = smallIconResId;
    }

    public int getCode() {
        return code;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    @Override
    public String toString() {
        return "LectureStateCode." + name() + "(code=" + getCode() + ", nameResId=" + getNameResId() + ", iconResId=" + getIconResId() + ", smallIconResId=" + getSmallIconResId() + ")";
    }

    /**
     * Checks each state's localized name in declaration order and returns the first match. States
     * with a 0 name id are skipped, since 0 is not a resource id. A null context or no match
     * yields None, so callers cannot tell an unknown name from None's own label.
     */
    public static LectureState findByName(Context ctx, String name) {
        if (ctx != null) {
            for (LectureState state : LectureState.values()) {
                int nameResId = state.getNameResId();
                if (nameResId > 0 && TextUtils.equals(name, ctx.getString(nameResId))) {
                    return state;
                }
            }
        }

        return None;
    }

    public static final Comparator<PeriodList> periodComparator = new Comparator<PeriodList>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(PeriodList lhs, PeriodList rhs) {
            // Orders periods numerically when both parse as integers, so "2" comes before "10". If
            // either fails to parse, that pair falls back to locale-aware text order.
            try {
                return Integer.valueOf(lhs.getPeriod()).compareTo(Integer.valueOf(rhs.getPeriod()));
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);

                return collator.compare(lhs.getPeriod(), rhs.getPeriod());
            }
        }
    };

    /**
     * Takes characters 8 to 11 of date as the current time of day and returns true when the first
     * period starts at most minutes times 60 seconds later. Only index 0 is read, so list order
     * decides the result. Example: a start of 34200 s and a now of 33600 s give a gap of 600, and
     * minutes "10" allows 600, so the result is true. A start already past gives a negative gap
     * and is also true. A short or null date, an empty list or a non-numeric minutes value gives
     * false.
     */
    public static boolean isStartingWithin(String date, String minutes, List<PeriodList> periodList) {
        if (date != null && date.length() >= 12 && periodList != null && periodList.size() > 0) {
            // 현재 시각
            long nowSeconds = DateUtil.timeOfDayMillis(date.substring(8, 12)) / 1000;
            // 목록 첫 교시의 시작 시각
            long startSeconds = DateUtil.timeOfDayMillis(periodList.get(0).getStartTime()) / 1000;

            try {
                if (startSeconds - nowSeconds <= Integer.valueOf(minutes) * 60) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }

        return false;
    }
}
