package com.smart.system.advertisement.topon;

public class TopOnUtils {
    /**
     * Whether a class (e.g. a TopOn network adapter's) is in the app.
     */
    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
