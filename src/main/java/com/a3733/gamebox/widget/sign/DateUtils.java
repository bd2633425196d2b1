package com.a3733.gamebox.widget.sign;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    /** The day of the week of this date, as "周一" … "周日". */
    public static String formatWeek(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 of WEEKS is 周日.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The time (milliseconds) written by the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String format(long millis, String pattern) {
        // A new formatter is made on every call, because a shared SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The time (milliseconds) written by the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }
}
