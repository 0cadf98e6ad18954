/*
 * Date helpers built on per-thread reuse. Each ThreadLocalDateFormat gives every thread its own
 * SimpleDateFormat with a fixed pattern in Locale.US, and DATE gives each thread one reusable
 * Date. getCurrentDate and getDate overwrite that per-thread Date, so a Date returned earlier
 * changes on the next call from the same thread. The class also turns millisecond durations into
 * hour, minute and second text and parses date strings, returning null on failure.
 */
package com.smart.system.commonlib;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateUtils {

    /**
     * "yyyy-MM-dd"
     */
    public static final ThreadLocalDateFormat yyyyMMdd = new ThreadLocalDateFormat("yyyy-MM-dd");
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static final ThreadLocalDateFormat yyyyMMdd_HHmmss = new ThreadLocalDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static final ThreadLocalDateFormat yyyyMMdd_HHmm = new ThreadLocalDateFormat("yyyy-MM-dd HH:mm");
    /**
     * "MMMMd"
     */
    public static final ThreadLocalDateFormat MONTH_DAY = new ThreadLocalDateFormat("MMMMd");
    /**
     * "HH:mm"
     */
    public static final ThreadLocalDateFormat HH_mm = new ThreadLocalDateFormat("HH:mm");
    public static final ThreadLocal<Date> DATE = new ThreadLocal<Date>() {
        @Override
        protected Date initialValue() {
            return new Date();
        }
    };

    public static Date getCurrentDate() {
        return DateUtils.getDate(System.currentTimeMillis());
    }

    public static Date getDate(long timeInMillis) {
        Date date = DATE.get();
        date.setTime(timeInMillis);
        return date;
    }

    public static int getDiffDays(Date begin, Date end) {
        // Counts whole days from elapsed milliseconds, with the division cutting toward zero and
        // ignoring calendar boundaries. Example: 36 hours gives 1, and minus 36 hours gives -1.
        return (int) ((end.getTime() - begin.getTime()) / 1000 / (60 * 60 * 24));
    }

    @Nullable
    public static Date parseDateString(SimpleDateFormat simpleDateFormat, String dateString) {
        try {
            // Any Throwable raised while parsing is logged and turned into null, so callers must
            // check for null.
            return simpleDateFormat.parse(dateString);
        } catch (Throwable throwable) {
            Log.d("DateUtils", "parseDateString " + throwable);
            return null;
        }
    }

    public static String stringForTime(long timeMs) {
        // Zero, negative values, and durations of a full day or more all return the zero text.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00分00秒";
        }
        // Example: 3,725,000 ms is 3,725 s, which gives 1 hour, 2 minutes and 5 seconds, formatted
        // as 1时02分05秒. 65,000 ms gives 01分05秒.
        long totalSeconds = timeMs / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d时%02d分%02d秒", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d分%02d秒", minutes, seconds).toString();
        }
    }

    /**
     * Skeleton pattern strings grouped on an annotation with source retention, so the type leaves
     * no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Skeleton {
        String MONTH_DAY = "MMMMd";
        String ABBR_MONTH_DAY = "MMMd";
        String YEAR_MONTH_DAY = "yMMMMd";
        String YEAR_ABBR_MONTH_DAY = "yMMMd";
        String WEEKDAY = "EEEE";
        String ABBR_WEEKDAY = "E";
    }

    public static class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {

        private final String pattern;

        public ThreadLocalDateFormat(String pattern) {
            this.pattern = pattern;
        }

        @Override
        protected SimpleDateFormat initialValue() {
            // Locale.US fixes digits and month names whatever the device locale is, so MONTH_DAY
            // output uses English month text.
            return new SimpleDateFormat(pattern, Locale.US);
        }
    }
}
