/*
 * Wraps android.util.Log behind one on/off switch. A static initializer sets enabled by checking
 * whether a flag directory exists under external storage, and every log call is dropped while it
 * is false. Each public method funnels into logInternal. logInternal uses a prefix built from the
 * fixed tag and version as the Android log tag, and puts the caller's tag in front of the message.
 * Exception variants first turn the throwable and its cause chain into text with
 * describeException.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugLogUtil {
    /**
     * A path relative to the external storage root: creating this directory on the device turns
     * logging on.
     */
    private static final String LOG_FLAG_PATH = "Smart_System_Environment_Config/Jijia_PeopleStory_Debug";
    private static String logTag = "Jijia_PeopleStory";
    private static String version = "1.1.2.a";
    private static boolean enabled = false;

    static {
        // 外部存储中存在调试标记目录时开启日志
        if (TextUtils.isEmpty(LOG_FLAG_PATH)) {
            enabled = true;
        } else {
            File cfgDir = new File(Environment.getExternalStorageDirectory(), LOG_FLAG_PATH);
            // Runs once when the class loads, so creating or removing the directory later changes
            // nothing until the process restarts.
            enabled = cfgDir.exists();
        }
    }

    /**
     * Appends the throwable's trace and then each cause's trace, following getCause until it
     * returns null, into one string.
     */
    private static String stackTraceOf(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);

        throwable.printStackTrace(pw);

        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();

        return stringWriter.toString();
    }

    public static void debug(String logTag, String message) {
        // enabled is checked here as well as in printLog, so disabled debug calls skip building
        // the prefix and message strings.
        if (enabled) {
            logInternal(logTag, message, LOG_LEVEL.DEBUG, "");
        }
    }

    public static void d(String logTag, String message) {
        debug(logTag, message);
    }

    public static void debugWithException(String logTag, String caption, Throwable throwable) {
        debug(logTag, describeException(caption, throwable));
    }

    public static void debugFormat(String logTag, String formatMessage, Object... params) {
        if (enabled) {
            // Formatting happens only while enabled, so a bad format string or bad arguments throw
            // nothing when logging is off.
            String message = String.format(formatMessage, params);
            logInternal(logTag, message, LOG_LEVEL.DEBUG, "");
        }
    }

    public static void error(String logTag, String message) {
        errorWithExtra(logTag, message, "");
    }

    public static void errorWithExtra(String logTag, String message, String extraData) {
        logInternal(logTag, message, LOG_LEVEL.ERROR, extraData);
    }

    public static void errorWithException(String logTag, String caption, Throwable throwable) {
        errorWithExceptionAndExtra(logTag, caption, throwable, "");
    }

    public static void errorWithExceptionAndExtra(String logTag, String caption, Throwable throwable, String extraData) {
        logInternal(logTag, describeException(caption, throwable), LOG_LEVEL.ERROR, extraData);
    }

    public static String describeException(String caption, Throwable throwable) {
        // Produces the caption, then " --> exception --->", then the trace text, for example "load
        // --> exception --->java.io.IOException: ...".
        return new StringBuilder(caption).append(" --> exception --->").append(stackTraceOf(throwable)).toString();
    }

    private static String formatMessage(String logTag, String message) {
        return new StringBuilder(logTag).append(" --> ").append(message).toString();
    }

    private static String buildPrefix() {
        // Uses the static logTag field and not the caller's tag, so every line shares the Android
        // tag "Jijia_PeopleStory --> 1.1.2.a".
        return new StringBuilder(logTag).append(" --> ").append(version).toString();
    }

    public static void info(String logTag, String message) {
        logInternal(logTag, message, LOG_LEVEL.INFO, "");
    }

    public static void infoWithException(String logTag, String caption, Throwable throwable) {
        info(logTag, describeException(caption, throwable));
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    private static void logInternal(String logTag, String message, LOG_LEVEL logLevel, String extraData) {
        printLog(buildPrefix(), formatMessage(logTag, message), logLevel);
    }

    public static void logError(String logTag, String message) {
        error(logTag, message);
    }

    public static void verbose(String logTag, String message) {
        logInternal(logTag, message, LOG_LEVEL.VERBOSE, "");
    }

    public static void verboseWithException(String logTag, String caption, Throwable throwable) {
        verbose(logTag, describeException(caption, throwable));
    }

    public static void warnException(String logTag, Exception exception) {
        // Logs only the exception's string form with no stack trace. Concatenating with "" turns a
        // null exception into the text "null" instead of throwing.
        logInternal(logTag, "" + exception, LOG_LEVEL.WARN, "");
    }

    public static void warn(String logTag, String message) {
        logInternal(logTag, message, LOG_LEVEL.WARN, "");
    }

    public static void warnWithException(String logTag, String caption, Throwable throwable) {
        warn(logTag, describeException(caption, throwable));
    }

    private static void printLog(String caption, String message, LOG_LEVEL logLevel) {
        // Each level is gated by enabled, so error and warn output is dropped too when the flag
        // directory is absent.
        switch (logLevel) {
            case DEBUG:
                if (enabled) {
                    Log.d(caption, message);
                }
                break;

            case INFO:
                if (enabled) {
                    Log.i(caption, message);
                }
                break;

            case WARN:
                if (enabled) {
                    Log.w(caption, message);
                }
                break;

            case ERROR:
                if (enabled) {
                    Log.e(caption, message);
                }
                break;

            default:
                break;
        }
    }

    private enum LOG_LEVEL {
        ERROR, WARN, INFO, DEBUG, VERBOSE
    }
}
