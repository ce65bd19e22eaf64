/*
 * Holds the observable header state for the student main screen. refresh fills it from an
 * attendance status response and the current lecture, or puts it in an empty state when either is
 * null. Beyond the lecture details it also shows the attendance time with a label that depends on
 * the attend state, plus a summary of the next lecture taken from the response. The status icon
 * follows the attend state unless the lecture state is NoClass. isEnableAttend is cleared on every
 * refresh and set only through setEnableAttend.
 */
package com.eltevia.attend.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.attendance.AttendState;
import app.attendance.LectureState;

import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.DrawableRes;
import app.resource2.StringResources;

import app.attend.util.DateUtil;
import app.attend.util.LectureFormatter;

import java.text.SimpleDateFormat;
import java.util.List;

public class MainHeaderStuVM {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableInt visibility = new ObservableInt(View.VISIBLE);
    public final ObservableField<String> lectureTime = new ObservableField<>();
    /**
     * Starts as the generic attendance-time label and is replaced on each non-empty refresh by the
     * text that AttendState.describeState gives for the current state.
     */
    public final ObservableField<String> attendanceTimeTitle = new ObservableField<>();
    public final ObservableField<String> attendanceTime = new ObservableField<>();
    public final ObservableField<String> professor = new ObservableField<>();
    public final ObservableField<String> academicNum = new ObservableField<>();
    public final ObservableField<Drawable> icAttendState = new ObservableField<>();
    public final ObservableField<String> location = new ObservableField<>();
    //region Week 강의정보
    public final ObservableBoolean isEnableWeekText = new ObservableBoolean(true);
    public boolean isKorLocale = true;
    public final ObservableField<Spanned> weekText = new ObservableField<>();
    //endregion
    //region 다음강의
    public final ObservableBoolean isEnableNextLecture = new ObservableBoolean(true);
    public final ObservableField<String> nextLecture = new ObservableField<>();
    //endregion
    final private Context context;
    /**
     * refresh resets this to false, so setEnableAttend has to be called after refresh for the
     * value to stick.
     */
    public boolean isEnableAttend = false;

    /**
     * Used for both the lecture start time and the attendance time. The E field prints the
     * day-of-week name in the default locale.
     */
    private final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd(E) HH:mm");
    public MainHeaderStuVM(Context context) {
        this.context = context;
        if (context != null) {
            attendanceTimeTitle.set(context.getString(StringResources.main_stu_attend_time));
            isKorLocale = SystemUtils.isKoreanLanguage(context);
        }
    }

    public boolean isEnableAttend() {
        return isEnableAttend;
    }

    public void refresh(ResAttendStatusRefresh data, LectureList currentLecture) {
        Logger.d(" >>");
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.i(" ++ data=" + data);
            Logger.i(" ++ currentLecture=" + currentLecture);
        }
        String displayWeek = context.getString(StringResources.fmt_display_week);
        String defaultTime = context.getString(StringResources.main_stu_time_default);
        String displayLectureTime = defaultTime;
        isEnableAttend = false;
        // The empty state also resets attendanceTime to the default text and hides the
        // next-lecture row. The icon uses AttendState.None here. lectureTime, professor,
        // academicNum, location and attendanceTimeTitle keep their previous values.
        if (data == null || currentLecture == null) {
            title.set(context.getString(StringResources.main_stu_title));
            visibility.set(View.GONE);
            attendanceTime.set(defaultTime);// 출석시간
            isEnableWeekText.set(false);
            isEnableNextLecture.set(false);
            icAttendState.set(ViewUtils.getDrawable(context, AttendState.None.getIconResId()));
            Logger.d(" <<");
            return;
        }
        visibility.set(View.VISIBLE);
        isEnableWeekText.set(true);

        LectureState state = LectureState.findByName(context, currentLecture.getLectureProcStatus());
        AttendState attendState = AttendState.findByName(context, data.getAttendStatus());
        int icResId;
        // For LectureState.NoClass a fixed drawable replaces the attend-state icon. Every other
        // lecture state shows the icon of the attend state.
        if (state == LectureState.NoClass) {
            icResId = DrawableRes.main_icon_condition_stu_07; // 휴강
        }else {
            icResId = attendState.getIconResId();
        }
        // A non-positive id keeps the previous icon.
        if (icResId > 0) {
            icAttendState.set(ViewUtils.getDrawable(context, icResId)); // 출석상태이미지
        }
        title.set(currentLecture.getLectureNm());

        List<PeriodList> periodList = currentLecture.getPeriodList();
        // The displayed span runs from the first period's start to the last period's end. With
        // three periods, for example, the start comes from index 0 and the end from index 2. With
        // no periods the default time string stays.
        if (periodList.size() > 0) {
            String startTime = periodList.get(0).getStartTime();
            String endTime = periodList.get(periodList.size() -1).getEndTime();
            String lectureDate = currentLecture.getStartDate();
            // The start date, the first start time and a trailing "00" are joined into one string
            // for DateUtil, which renders it with sdfDateTime. Only the end time is formatted
            // separately, as hours and minutes.
            var scheduleDateTime = lectureDate + startTime + "00";
            var txtStartTime = DateUtil.formatDateTimeWith(scheduleDateTime, sdfDateTime);
            var txtEndTime = DateUtil.formatTimeHhmm(endTime);
            displayLectureTime = txtStartTime + " ~ " + txtEndTime;
        }
        this.lectureTime.set(displayLectureTime);

        String attendStateText = AttendState.describeState(context, attendState);
        attendanceTimeTitle.set(attendStateText);// 출석시간Label
        //region 출석시간
        String attendTimeValue = DateUtil.formatDateTimeWith(data.getAttendTime(),
                sdfDateTime);
        // When DateUtil returns empty text for the response's attend time, the default time string
        // is shown instead.
        if (!TextUtils.isEmpty(attendTimeValue)) {
            attendanceTime.set(attendTimeValue);
        }else {
            attendanceTime.set(context.getString(StringResources.main_stu_time_default));
        }
        //endregion

        professor.set(LectureFormatter.getProfessorNames(context, currentLecture, isKorLocale));

        String academicNumber = currentLecture.getSubjectNum();
        // For example, "ABC101" with classes "02" gives "ABC101-02". Null or empty classes keep
        // the bare subject number.
        if(!TextUtils.isEmpty(currentLecture.getClasses())){
            academicNumber = academicNumber + "-" + currentLecture.getClasses();
        }
        academicNum.set(academicNumber);

        // The first argument is the current period and the second the total. The result is parsed
        // as HTML, so markup in the resource is rendered.
        String weekText = String.format(displayWeek, currentLecture.getDisplayCurrentPeriod(), currentLecture.getDisplayTotalPeriod());
        this.weekText.set(ViewUtils.fromHtml(weekText));

        location.set(LectureFormatter.getLocationText(currentLecture));

        // The next lecture comes from the response, not from currentLecture. Null hides the row
        // and blanks its text, so stale text is not kept.
        LectureList nextLecture = data.findNextLecture();
        if (nextLecture == null) {
            isEnableNextLecture.set(false);
            this.nextLecture.set("");
        }else {
            isEnableNextLecture.set(true);
            this.nextLecture.set(LectureFormatter.getLectureSummary(nextLecture));
        }
        Logger.d(" <<");
    }

    /**
     * Needed after every refresh, because refresh sets the flag back to false.
     */
    public void setEnableAttend(boolean enable) {
        this.isEnableAttend = enable;
    }
}
