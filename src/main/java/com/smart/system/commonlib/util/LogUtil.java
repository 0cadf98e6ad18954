/*
 * Writes debug-only log messages under one shared library tag. Each caller's tag becomes a prefix
 * inside the message text. Long texts are split into chunks so that each log call stays within a
 * fixed size.
 */
package com.smart.system.commonlib.util;

import android.util.Log;

public class LogUtil {

    public static String TAG = "CommonLib-2.8.15";

    /**
     * Every public logging method checks this first, so nothing is formatted or written unless it
     * is set to true.
     */
    public static boolean DEBUG;  // 调试开关

    private static final int MAX_LOG_LENGTH = 3000;

    /**
     * Formats message with args using String.format before logging, so any % in message is read as
     * a format specifier.
     */
    public static void d(String tag, String message, Object... args) {
        if (DEBUG) {
            log(Log.DEBUG, TAG, tag + " -> " + String.format(message, args));
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            log(Log.ERROR, TAG, tag + " -> " + message);
        }
    }

    /**
     * The message is trimmed, then emitted in slices of MAX_LOG_LENGTH characters. For example,
     * 7000 characters produce three calls covering 0 to 3000, 3000 to 6000 and 6000 to 7000. A
     * message that is empty after trimming logs nothing.
     */
    public static void log(int logType, String tag, String longMessage) {

        longMessage = longMessage.trim();

        int maxLength = MAX_LOG_LENGTH;

        // 按最大长度分段输出
        for (int index = 0; index < longMessage.length(); index += maxLength) {
            int end = index + maxLength;

            String sub = longMessage.length() <= end ? longMessage.substring(index) : longMessage.substring(index, end);

            println(logType, tag, sub.trim());
        }
    }

    /**
     * Maps a Log priority to the matching android.util.Log call. Any other value is dropped
     * silently.
     */
    private static void println(int logType, String tag, String longMessage) {

        switch (logType) {

            case Log.VERBOSE:
                Log.v(tag, longMessage);
                break;
            case Log.DEBUG:
                Log.d(tag, longMessage);
                break;
            case Log.INFO:

                Log.i(tag, longMessage);
                break;
            case Log.WARN:

                Log.w(tag, longMessage);
                break;
            case Log.ERROR:

                Log.e(tag, longMessage);
                break;
            default:
                break;
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            log(Log.WARN, TAG, tag + " -> " + message);
        }
    }

    public static void d(String tag, String message, Throwable t) {
        if (DEBUG) {
            log(Log.DEBUG, TAG, tag + " -> " + message + "\n" + Log.getStackTraceString(t));
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (DEBUG) {
            log(Log.ERROR, TAG, tag + " -> " + message + "\n" + Log.getStackTraceString(t));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            log(Log.DEBUG, TAG, tag + " -> " + msg);
        }
    }
}
