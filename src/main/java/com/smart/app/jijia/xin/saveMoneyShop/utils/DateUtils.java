/*
 * Keeps one SimpleDateFormat per thread for two fixed patterns, since the class is not
 * thread-safe. parseDate reads day strings with DATE_FORMATTER, and daysBetween counts whole days
 * between two instants.
 */
package com.smart.app.jijia.xin.saveMoneyShop.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final DateFormatHolder DATE_FORMATTER = new DateFormatHolder("yyyy-MM-dd");
    public static final DateFormatHolder DATE_TIME_FORMATTER = new DateFormatHolder("yyyy-MM-dd HH:mm:ss");

    public static int daysBetween(Date d1, Date d2) {
        DebugLogUtil.debug("DateUtils", "d1:" + d1 + ", d2:" + d2);
        // Integer division truncates toward zero, so 36 hours counts as 1 day, and a d2 earlier
        // than d1 gives a negative result.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    @Nullable
    public static Date parseDate(@Nullable String dateStr) {
        // Null, empty or unparseable input gives null.
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                return DATE_FORMATTER.get().parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {

        private final String pattern;

        public DateFormatHolder(String pattern) {
            this.pattern = pattern;
        }

        @NonNull
        @Override
        public SimpleDateFormat get() {
            SimpleDateFormat dateFormat = super.get();
            // A null from super.get is met with a fresh formatter that is returned but not stored
            // for the thread.
            return dateFormat == null ? initialValue() : dateFormat;
        }

        @Override
        protected SimpleDateFormat initialValue() {
            // Locale.US keeps digits and separators fixed whatever the device locale.
            return new SimpleDateFormat(pattern, Locale.US);
        }
    }

}
