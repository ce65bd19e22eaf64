/*
 * Maps each attendance status to a numeric code, a display-name string resource and an icon
 * resource. findByName turns localized text back into a state, so its result depends on the
 * Context's current locale. describeState picks a time-message resource per state.
 */
package app.attendance;

import android.content.Context;
import android.text.TextUtils;

import app.resource2.DrawableRes;
import app.resource2.StringResources;

/**
 * 출석상태코드 정의
 */
public enum AttendState {

    // 인증전
    NonCert(1, StringResources.attend_status_non_certified, DrawableRes.main_icon_condition_stu_02),

    // 정상
    Attend(2, StringResources.attend_status_attend, DrawableRes.main_icon_condition_stu_03),

    // 지각
    Late(3, StringResources.attend_status_late, DrawableRes.main_icon_condition_stu_04),

    // 조퇴
    Early(4, StringResources.attend_status_early, DrawableRes.main_icon_condition_stu_05),

    // 결석
    Absence(5, StringResources.attend_status_absence, DrawableRes.main_icon_condition_stu_06),

    // 출석상태코드 미확
    None(0, StringResources.attend_status_need_to_be_confirmed, DrawableRes.main_icon_condition_stu_01);

    /**
     * Set once per constant in the constructor; None, with code 0, is the fallback state that
     * findByName returns.
     */
    private int code, nameResId, iconResId;

    AttendState(int code, int nameResId, int iconResId) {
        this.code = code;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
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

    @Override
    public String toString() {
        return "AttendStateCode." + name() + "(code=" + getCode() + ", nameResId=" + getNameResId() + ", iconResId=" + getIconResId() + ")";
    }

    /**
     * Compares name with each state's localized name in declaration order and returns the first
     * match; a null context or no match gives None.
     */
    public static AttendState findByName(Context ctx, String name) {
        if (ctx != null) {
            for (AttendState state : AttendState.values()) {
                if (TextUtils.equals(name, ctx.getString(state.getNameResId()))) {
                    return state;
                }
            }
        }

        return None;
    }

    /**
     * Only Attend, Late and Absence get their own message; NonCert, Early and None keep the
     * default attendance-time message.
     */
    public static String describeState(Context context, AttendState state) {
        int msgId = StringResources.main_stu_default_attend_time;
        switch (state) {
            case Attend:
                msgId = StringResources.main_stu_attend_time;
                break;
            case Late:
                msgId = StringResources.main_stu_late_time;
                break;
            case Absence:
                msgId = StringResources.main_stu_absence_time;
                break;
        }

        return context.getString(msgId);
    }
}
