/*
 * Static helpers that format messages and pass them, along with attach and detach requests, to the
 * single ConsoleManager instance; attach and detach check isAttached first, so a repeated call for
 * the same activity does nothing.
 */
package com.smart.system.commonlib.module.console;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class ConsoleLog {
    public static void println(String format, Object... args) {
        // String.format runs on the caller's thread, so a format string that does not match args
        // throws here, before anything is queued.
        ConsoleManager.getInstance().println(String.format(format, args));
    }

    public static void println(String msg) {
        ConsoleManager.getInstance().println(msg);
    }

    public static boolean isAttached(@NonNull Activity activity) {
        return ConsoleManager.getInstance().isAttached(activity);
    }

    public static void attachToActivity(@NonNull Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (isAttached(activity)) {
            return;
        }

        ConsoleManager.getInstance().attachToActivity(activity, parent, layoutParams);
    }

    public static void detachFromActivity(@NonNull Activity activity) {
        if (!isAttached(activity)) {
            return;
        }

        ConsoleManager.getInstance().detachFromActivity(activity);
    }
}
