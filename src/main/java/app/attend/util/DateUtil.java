/*
 * Converts compact digit strings ("yyyyMMddHHmmss", "yyyyMMdd", "HHmm" and year-plus-term codes)
 * into Calendar objects, epoch milliseconds or display text. parseDateTime and parseDate read
 * fixed substring positions and are the base for the millis and formatting helpers. They return
 * null on short or non-numeric input, which callers turn into 0, null or "". Everything uses the
 * default time zone except timeOfDayMillis, which uses UTC, and maxDiffMillis is shared mutable
 * state that bounds getClampedDiffMillis.
 */
package app.attend.util;

import android.content.Context;
import android.text.TextUtils;

import prefs.UserPrefs;
import app.resource2.StringResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Upper bound for getClampedDiffMillis: 10 minutes, which is 600,000 ms; it is public and
     * non-final, so a change applies to every later call.
     */
    public static long maxDiffMillis = 10 * 60 * 1000;

    /**
     * The first four chars are the year and the fifth is the term digit, so "20231" gives "2023" +
     * year_nm text + " " + getTermName("1"). A null context gives null, and input shorter than 5
     * chars gives "".
     */
    public static String formatYearTerm(Context context, String yearTerm) {
        if (context == null) {
            return null;
        } else if (yearTerm == null || yearTerm.length() < 5) {
            return "";
        }
        String year = yearTerm.substring(0, 4);
        String termName = getTermName(context, yearTerm.substring(4, 5));

        String yearText = context.getString(StringResources.year_nm);

        StringBuffer sb = new StringBuffer();
        sb.append(year)
                .append(yearText)
                .append(" ")
                .append(termName);

        return sb.toString();
    }

    /**
     * Summer and winter are checked before the locale, so they map in every locale. Other digits
     * get term_suffix appended unless the saved locale is exactly "en_US" (Locale.US as a string),
     * where 1 and 2 map to spring and fall and anything else comes back unchanged.
     */
    public static String getTermName(Context context, String term) {
        if (context == null) {
            return null;
        }

        // four season : 3(summer) / 4(winter)
        if (TextUtils.equals(term, context.getString(StringResources.three))) {
            return context.getString(StringResources.summer);
        }
        if (TextUtils.equals(term, context.getString(StringResources.four))) {
            return context.getString(StringResources.winter);
        }

        // local language
        String text = new UserPrefs(context).getLocale();
        if (!Locale.US.toString().equals(text))
            return term + context.getString(StringResources.term_suffix);

        // two semester : 1(spring) / 2(fall)
        if (TextUtils.equals(term, context.getString(StringResources.one))) {
            return context.getString(StringResources.spring);
        }
        if (TextUtils.equals(term, context.getString(StringResources.two))) {
            return context.getString(StringResources.fall);
        }

        return term;
    }

    /**
     * Returns the first four chars as "HH:mm", e.g. "0930" gives "09:30"; going through a lenient
     * Calendar rolls over out-of-range parts, so "2460" gives "01:00". Non-digit input throws
     * NumberFormatException, which is not caught here.
     */
    public static String formatTimeHhmm(String hhmm) {
        if (hhmm == null || hhmm.length() < 4) {
            return "";
        }
        String hour = hhmm.substring(0, 2);
        String min = hhmm.substring(2, 4);

        Calendar time = Calendar.getInstance();
        int h = Integer.valueOf(hour).intValue();
        int m = Integer.valueOf(min).intValue();
        time.set(Calendar.HOUR_OF_DAY, h);
        time.set(Calendar.MINUTE, m);

        Date date = time.getTime();
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        String formatTime = sdfTime.format(date);
        return formatTime;
    }

    /**
     * 0 stands for both the epoch and a string that could not be parsed.
     */
    public static long parseDateTimeMillis(String yyyymmddhhmmss) {
        Calendar calendar = parseDateTime(yyyymmddhhmmss);
        return calendar != null ? calendar.getTimeInMillis() : 0;
    }

    /**
     * Midnight of the given day in the default zone; parseDate leaves the current time of day in
     * the calendar, which is why the three fields are zeroed. Returns 0 on parse failure.
     */
    public static long startOfDayMillis(String yyyymmdd) {
        Calendar calendar = parseDate(yyyymmdd);
        if(calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            return calendar.getTimeInMillis();
        } else {
            return 0;
        }
    }

    /**
     * Gives the offset from midnight in ms, set on the epoch date in UTC so no zone or DST shift
     * enters: "0930" gives 9*3,600,000 + 30*60,000 = 34,200,000. Null or short input gives 0, and
     * non-digits throw.
     */
    public static long timeOfDayMillis(String hhmm) {
        if (hhmm == null || hhmm.length() < 4) {
            return 0;
        }
        String hour = hhmm.substring(0, 2);
        String min = hhmm.substring(2, 4);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets every field, milliseconds included, so only the values set next count.
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1,
                Integer.valueOf(hour).intValue(),
                Integer.valueOf(min).intValue(),
                0);

        return calendar.getTimeInMillis();
    }

    /**
     * Keeps end minus base only when it lies in [0, maxDiffMillis]. With base "20240101120000" and
     * end "20240101120500" the result is 300,000, while a 15-minute or negative gap gives 0. An
     * unparseable string counts as 0 ms, which makes the difference negative or far too large, so
     * that case also yields 0.
     */
    public static long getClampedDiffMillis(String endDateTime, String baseDateTime) {
        long endMillis = parseDateTimeMillis(endDateTime);
        long baseMillis = parseDateTimeMillis(baseDateTime);

        long diffMillis = endMillis - baseMillis;
        if (diffMillis < 0 || diffMillis > maxDiffMillis) {
            diffMillis = 0;
        }

        return diffMillis;
    }

    /**
     * Formats any epoch millis, not only the current time, in the default zone, producing the
     * layout parseDateTime reads.
     */
    public static String formatDateTimeNow(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String formatTime = sdf.format(new Date(time));
        return formatTime;
    }

    /**
     * Month has 1 subtracted because Calendar months start at 0, and chars past position 14 are
     * ignored. Non-numeric parts are caught, printed and give null, and set() is lenient, so
     * "20240230000000" becomes 1 March.
     */
    public static Calendar parseDateTime(String yyyymmddhhmmss) {
        if (yyyymmddhhmmss == null || yyyymmddhhmmss.length() < 14) {
            return null;
        }
        int y, m, d;
        int h, min, s;
        try {
            Calendar c = Calendar.getInstance();
            y = Integer.valueOf(yyyymmddhhmmss.substring(0, 4)).intValue();
            m = Integer.valueOf(yyyymmddhhmmss.substring(4, 6)).intValue() - 1;
            d = Integer.valueOf(yyyymmddhhmmss.substring(6, 8)).intValue();
            h = Integer.valueOf(yyyymmddhhmmss.substring(8, 10)).intValue();
            min = Integer.valueOf(yyyymmddhhmmss.substring(10, 12)).intValue();
            s = Integer.valueOf(yyyymmddhhmmss.substring(12, 14)).intValue();
            c.set(y, m, d, h, min, s);
            return c;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Works like parseDateTime on the first 8 chars; the time fields keep the current time of day.
     */
    public static Calendar parseDate(String yyyymmdd) {
        if (yyyymmdd == null || yyyymmdd.length() < 8) {
            return null;
        }
        int y, m, d;
        try {
            Calendar c = Calendar.getInstance();
            y = Integer.valueOf(yyyymmdd.substring(0, 4)).intValue();
            m = Integer.valueOf(yyyymmdd.substring(4, 6)).intValue() - 1;
            d = Integer.valueOf(yyyymmdd.substring(6, 8)).intValue();
            c.set(y, m, d);
            return c;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null format or unparseable input, while formatDateWith returns "" in the
     * same cases.
     */
    public static String formatDateTimeWith(String yyyymmddhhmmss, SimpleDateFormat format) {

        if (format == null) {
            return null;
        }

        Calendar calendar = parseDateTime(yyyymmddhhmmss);
        if (calendar == null) {
            return null;
        }

        return format.format(calendar.getTime());
    }

    public static String formatDateWith(String yyyymmdd, SimpleDateFormat format) {

        if (format == null) {
            return "";
        }

        Calendar calendar = parseDate(yyyymmdd);
        if (calendar == null) {
            return "";
        }

        return format.format(calendar.getTime());
    }

}
