package cn.luhaoming.libraries.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time formatting. Times may be given in seconds (as the server sends them) or in milliseconds:
 * a value below 100000000000 is taken as seconds.
 */
public class TimeUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String FORMAT_YYYY_P_MM_P_DD_P = "yyyy.MM.dd";
    /** Day key, for once-a-day checks. */
    public static final String DAY_KEY_FORMAT = "yyyyMMdd";
    /** Server opening time in lists. */
    public static final String MONTH_DAY_TIME_FORMAT = "MM-dd HH:mm";

    /**
     * Example: 1700000000 is taken as seconds and becomes 1700000000000, while 1700000000000 stays
     * as given.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    public static long toMillis(long time) {
        // 0 stays 0; negative values are also multiplied.
        return time < SECONDS_LIMIT ? time * 1000 : time;
    }

    public static String formatTime(long time, String pattern) {
        // A new SimpleDateFormat per call, since the class isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    public static String formatTime(long time) {
        return formatTime(time, DEFAULT_FORMAT);
    }

    /** Whole days from date1 to date2, both in {@link #DATE_FORMAT}; 0 if either can't be read. */
    public static int daysBetween(String date1, String date2) {
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) return 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            long diff = format.parse(date2).getTime() - format.parse(date1).getTime();
            // Rounds rather than truncates, so a day of 23 or 25 hours across a daylight saving
            // change still counts as 1 (23 / 24 = 0.96, rounded to 1).
            return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(toMillis(time1));
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(toMillis(time2));
        // Both are read in the default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long time) {
        // 0 and negative times are never today.
        return time > 0 && isSameDay(time, System.currentTimeMillis());
    }

    // ---- parts of a duration in milliseconds ----

    /** Days. */
    public static long getDays(long millis) {
        // Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second from these four methods.
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    /** Hours of the day. */
    public static long getHoursOfDay(long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis) % 24;
    }

    /** Minutes of the hour. */
    public static long getMinutesOfHour(long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
    }

    /** Seconds of the minute. */
    public static long getSecondsOfMinute(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
    }
}
