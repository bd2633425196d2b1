package com.a3733.gamebox.widget.sign;

/**
 * 日历里的一天: 日期, 是否属于所在的月份, 是否已签到
 */
public class CalendarDate {

    private final SimpleDate date;
    private final boolean inThisMonth;
    /**
     * CalendarViewFragment marks only days of the month itself as signed.
     */
    private final boolean signed;

    public CalendarDate(SimpleDate date, boolean inThisMonth, boolean signed) {
        this.date = date;
        this.inThisMonth = inThisMonth;
        this.signed = signed;
    }

    public SimpleDate getDate() {
        return date;
    }

    public boolean isInThisMonth() {
        return inThisMonth;
    }

    public boolean isSigned() {
        return signed;
    }

    /** 年月日, 月份从 1 数起 */
    public static class SimpleDate {
        private final int year;
        private final int month;
        private final int day;

        public SimpleDate(int year, int month, int day) {
            this.year = year;
            // Month counts from 1, unlike Calendar.MONTH.
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        /** yyyy-MM-dd, as the sign-in log writes a day. */
        public String toDayString() {
            // Locale.US keeps the digits ASCII on any device, e.g. year 987, month 3, day 5 gives
            // 0987-03-05; signed days are matched against this string exactly.
            return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
        }
    }
}
