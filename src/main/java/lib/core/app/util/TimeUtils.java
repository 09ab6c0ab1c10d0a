package lib.core.app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for the withdraw countdown. Withdraw chances are counted per day, so the next
 * chance comes at the start of the next day (local midnight).
 */
public class TimeUtils {

    /** What {@link #getCountdownText} answers once the countdown has run out. */
    public static final String EXPIRED = "-1";

    public static Calendar fromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The time left from {@code now} until the next day starts, as "HH:mm:ss" (or "HH:mm" when
     * {@code withSeconds} is false, rounded up so it never shows 00:00 early), e.g. 23:00:00 gives
     * "01:00:00". Under one second left, the countdown has run out and "-1" is answered. A null
     * time gives "".
     */
    public static String getCountdownText(Calendar now, boolean withSeconds) {
        if (now == null) {
            return "";
        }
        Calendar nextDay = (Calendar) now.clone();
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.set(Calendar.MILLISECOND, 0);
        long seconds = (nextDay.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        if (seconds <= 0) {
            return EXPIRED;
        }
        if (withSeconds) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        long minutes = (seconds + 59) / 60;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
