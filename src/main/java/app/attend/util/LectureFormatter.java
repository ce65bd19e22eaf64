/*
 * Builds display strings for a lecture record: its location, a weekday-and-time schedule, a
 * two-line summary and a comma-separated professor list. Every method returns an empty string when
 * its inputs are null. The schedule and the summary take the start time from the first period and
 * the end time from the last, so they rely on periods being ordered. Times are formatted through
 * DateUtil.
 */
package app.attend.util;

import android.content.Context;
import android.text.TextUtils;

import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.network.attend.vo.PeriodList;
import com.eltevia.network.attend.vo.ProfList;

import app.resource2.StringResources;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LectureFormatter {
    public LectureFormatter() {
    }

    /**
     * Joins building and room with a space and skips either one if it is empty. A building "B"
     * with no room gives "B " with a trailing space.
     */
    public static String getLocationText(LectureList vo) {
        StringBuffer text = new StringBuffer();

        if (vo == null) {
            return text.toString();
        }

        String building = vo.getBuildingNm();
        String room = vo.getRoomNm();

        if (!TextUtils.isEmpty(building)) {
            text.append(building);
            text.append(" ");
        }
        if (!TextUtils.isEmpty(room)) {
            text.append(room);
        }

        return text.toString();
    }

    /**
     * A non-empty period list yields the weekday of the start date, then the first period's start
     * and the last period's end joined by " ~ ". An empty period list yields an empty string.
     */
    public static String getScheduleText(LectureList vo, boolean bKorean) {
        StringBuffer scheduleText = new StringBuffer();

        if (vo == null) {
            return scheduleText.toString();
        }

        List<PeriodList> periodList = vo.getPeriodList();
        if (periodList.size() > 0) {
            PeriodList startPeriod = periodList.get(0);
            PeriodList endPeriod = periodList.get(periodList.size() - 1);

            String startTime = startPeriod.getStartTime();
            String endTime = endPeriod.getEndTime();

            // The "(E)" pattern wraps the short weekday name in parentheses, so Locale.US gives
            // "(Mon)". bKorean switches the name to Korean.
            SimpleDateFormat weekFormat = new SimpleDateFormat("(E)", bKorean ? Locale.KOREA : Locale.US);
            scheduleText.append(DateUtil.formatDateWith(vo.getStartDate(), weekFormat));
            scheduleText.append(" ");
            scheduleText.append(DateUtil.formatTimeHhmm(startTime));
            scheduleText.append(" ~ ");
            scheduleText.append(DateUtil.formatTimeHhmm(endTime));
        }

        return scheduleText.toString();
    }

    /**
     * Yields "name (start ~ end)", a newline, then building and room. It stays empty when there
     * are no periods.
     */
    public static String getLectureSummary(LectureList vo) {
        StringBuffer lectureSummary = new StringBuffer();

        if (vo == null) {
            return lectureSummary.toString();
        }

        List<PeriodList> periodList = vo.getPeriodList();
        if (periodList.size() > 0) {
            PeriodList startPeriod = periodList.get(0);
            PeriodList endPeriod = periodList.get(periodList.size() - 1);

            String startTime = startPeriod.getStartTime();
            String endTime = endPeriod.getEndTime();

            lectureSummary.append(vo.getLectureNm());
            lectureSummary.append(" (");

            lectureSummary.append(DateUtil.formatTimeHhmm(startTime));
            lectureSummary.append(" ~ ");
            lectureSummary.append(DateUtil.formatTimeHhmm(endTime));

            lectureSummary.append(")\n");

            // Building and room are not checked for emptiness here, so a null value is written as
            // the text "null".
            lectureSummary.append(vo.getBuildingNm() + " " + vo.getRoomNm());
        }
        return lectureSummary.toString();
    }

    /**
     * With withUnit false, the professors "Kim" and "Lee" give "Kim, Lee". With withUnit true,
     * each name is followed by a space and the localized professor string.
     */
    public static String getProfessorNames(Context context, LectureList lv, boolean withUnit) {
        StringBuffer text = new StringBuffer();
        if (context == null || lv == null) {
            return text.toString();
        }
        List<ProfList> profList = lv.getProfList();
        if (profList != null) {
            for (ProfList prof : profList) {
                // The separator goes only before the second and later names, so the result has no
                // leading comma.
                if (text.length() > 0) {
                    text.append(",");
                    text.append(" ");
                }

                text.append(prof.getProfNm());
                if (withUnit) {
                    text.append(" ");
                    text.append(context.getString(StringResources.professor));
                }
            }
        }
        return text.toString();
    }
}
