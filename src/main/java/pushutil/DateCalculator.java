package pushutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the push server writes them (yyyyMMdd).
 */
public class DateCalculator {

    public String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Today moved by `days`, as yyyyMMdd (or the given pattern). */
    public String getOffsetDate(int days, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyyMMdd" : pattern, Locale.US).format(cal.getTime());
    }
}
