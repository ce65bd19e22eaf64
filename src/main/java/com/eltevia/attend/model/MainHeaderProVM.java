/*
 * Holds the observable header state for the lecture main screen, which a data-binding layout
 * reads. refresh fills it from an attendance status response and the current lecture, or puts it
 * in an empty state when either is null. The status icon comes from the lecture's progress state,
 * not from the attendance status. setCampusScreenConfiguration toggles the info block on its own.
 * isEnableAttend is cleared on every refresh and set only through setEnableAttend, so that call
 * has to come after refresh.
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
import app.attendance.Campus;
import app.attendance.LectureState;
import app.attend.util.LectureFormatter;

import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import app.resource2.StringResources;

public class MainHeaderProVM {
    final private Context context;

    /**
     * Changed only by setCampusScreenConfiguration: GONE for Campus.YEONGEON and VISIBLE for every
     * other value, null included.
     */
    public final ObservableInt showInfoView = new ObservableInt(View.VISIBLE);

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableInt visibility = new ObservableInt(View.VISIBLE);

    public final ObservableField<String> lectureTime = new ObservableField<>();
    public final ObservableField<String> professor = new ObservableField<>();
    public final ObservableField<String> academicNum = new ObservableField<>();
    public final ObservableField<Drawable> icAttendState = new ObservableField<>();
    public final ObservableField<String> location = new ObservableField<>();

    public final ObservableBoolean isEnableWeekText = new ObservableBoolean(true);
    /**
     * Starts as true and is replaced from the context in the constructor, so a null context leaves
     * it true. LectureFormatter uses it to choose the language of the schedule and professor text.
     */
    public boolean isKorLocale = true;
    public final ObservableField<Spanned> weekText = new ObservableField<>();


    /**
     * refresh resets this to false before anything else, so a caller that wants it true must call
     * setEnableAttend after each refresh.
     */
    public boolean isEnableAttend = false;

    public void setCampusScreenConfiguration(Campus type) {
        Logger.d(" >> ");
        Logger.d(" ++ type="+type);
        if (type == Campus.YEONGEON) {
            showInfoView.set(View.GONE);
        }else {
            showInfoView.set(View.VISIBLE);
        }
        Logger.d(" << ");
    }

    public MainHeaderProVM(Context context) {
        this.context = context;
        if (context != null) {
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
        var displayWeek = context.getString(StringResources.fmt_display_week);
        String defaultTime = context.getString(StringResources.main_stu_time_default);
        String displayLectureTime = defaultTime;

        isEnableAttend = false;
        // A missing response or lecture gives a generic title, hides the details, turns the week
        // text off and shows the LectureState.None icon. lectureTime, professor, academicNum and
        // location keep whatever values they had before.
        if (data == null || currentLecture == null) {
            title.set(context.getString(StringResources.main_stu_title));
            visibility.set(View.GONE);

            isEnableWeekText.set(false);
            icAttendState.set(ViewUtils.getDrawable(context, LectureState.None.getIconResId()));
            Logger.d(" <<");
            return;
        }
        visibility.set(View.VISIBLE);
        isEnableWeekText.set(true);

        LectureState state = LectureState.findByName(context, currentLecture.getLectureProcStatus());
        AttendState.findByName(context, data.getAttendStatus());
        var icResId = state.getIconResId();
        // A non-positive resource id leaves the previous icon in place instead of clearing it.
        if (icResId > 0) {
            icAttendState.set(ViewUtils.getDrawable(context, icResId));
        }
        title.set(currentLecture.getLectureNm());

        var lectureTime = LectureFormatter.getScheduleText(currentLecture, isKorLocale);
        // An empty formatted schedule falls back to the default time string read above.
        if (!TextUtils.isEmpty(lectureTime)) {
            displayLectureTime = lectureTime;
        }
        this.lectureTime.set(displayLectureTime);

        this.professor.set(LectureFormatter.getProfessorNames(context, currentLecture, isKorLocale));

        String academicNumber = currentLecture.getSubjectNum();
        // For example, subject number "ABC101" with classes "02" gives "ABC101-02". Null or empty
        // classes leave the subject number alone.
        if (!TextUtils.isEmpty(currentLecture.getClasses())) {
            academicNumber = academicNumber + "-" + currentLecture.getClasses();
        }
        this.academicNum.set(academicNumber);

        // The format resource takes the current period and then the total period. The result is
        // parsed as HTML, so markup in the resource is rendered.
        String weekText = String.format(displayWeek, currentLecture.getDisplayCurrentPeriod(), currentLecture.getDisplayTotalPeriod());
        this.weekText.set(ViewUtils.fromHtml(weekText));

        location.set(LectureFormatter.getLocationText(currentLecture));
        Logger.d(" <<");
    }

    public void setEnableAttend(boolean enable) {
        this.isEnableAttend = enable;
    }
}
