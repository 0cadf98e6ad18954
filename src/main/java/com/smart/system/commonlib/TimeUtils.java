package com.smart.system.commonlib;

import java.util.Date;

/**
 * Keeps the offset between the server's clock, as its responses' Date headers tell it, and this
 * device's clock.
 */
public class TimeUtils {

    private static volatile long sSerTimeOffset;

    public static void updateSerTime(Date serverDate) {
        if (serverDate != null) {
            sSerTimeOffset = serverDate.getTime() - System.currentTimeMillis();
        }
    }
}
