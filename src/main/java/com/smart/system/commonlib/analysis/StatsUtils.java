/*
 * Sends named analytics events through StatsAgent.onEvent, each carrying a DataMap built by
 * chained append calls. Methods that take an Error add errorCode and errorMessage only when it is
 * non-null, so without an error the event has neither key. getNetworkType turns
 * NetworkMonitorManager's state into the strings cellular, wifi or none.
 */
package com.smart.system.commonlib.analysis;

import android.content.Context;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.NetworkMonitorManager;
import com.smart.system.commonlib.module.tts.StatsParams;

import java.util.Map;

public class StatsUtils {

    public static void click_push_notification(Context context, String pushChannel, String msgId, String afterOpen) {
        StatsAgent.onEvent(context, "click_push_notification", DataMap.get()
                .append("push_channel", pushChannel)
                .append("after_open", afterOpen));
    }

    /**
     * Any state other than cellular or WiFi, including null, is reported as none.
     */
    public static String getNetworkType(Context context) {
        NetworkMonitorManager.NetworkState networkState = NetworkMonitorManager.getNetworkState(context);
        if (networkState == NetworkMonitorManager.NetworkState.CELLULAR) {
            return "cellular";
        } else if (networkState == NetworkMonitorManager.NetworkState.WIFI) {
            return "wifi";
        }
        return "none";
    }

    public static void push_notification_received(Context context, String msgId, String afterOpen, boolean dealWith, boolean enabled) {
        StatsAgent.onEvent(context, "push_notification_received", DataMap.get()
                .append("after_open", afterOpen)
                .append("dealWith", dealWith)
                .append("enabled", enabled));
    }

    /**
     * The error fields are added only when error is non-null.
     */
    public static void req_base_config(Context context, String scene, String requestName, boolean existOldCfg, String reqReason, @Nullable Error error) {
        DataMap dataMap = DataMap.get()
                .append("scene", scene)
                .append("requestName", requestName)
                .append("reqReason", reqReason)
                .append("existOldCfg", existOldCfg);
        if (error != null) {
            dataMap.append("errorCode", error.code);
            dataMap.append("errorMessage", error.message);
        }
        StatsAgent.onEvent(context, "req_base_config", dataMap);
    }

    /**
     * paramMap entries are copied in last, and only when the map is non-empty.
     */
    public static void request_api(Context context, String apiType, Error error, Map<String, String> paramMap) {
        DataMap dataMap = DataMap.get()
                .append("method", apiType);
        if (error != null) {
            dataMap.append("errorCode", error.code);
            dataMap.append("errorMessage", error.message);
        }
        if (paramMap != null && paramMap.size() > 0) {
            dataMap.putAll(paramMap);
        }
        StatsAgent.onEvent(context, "request_api", dataMap);
    }

    /**
     * duration is in milliseconds. interrupted chooses the endMethod value, interrupted or done.
     */
    public static void tts_end(Context context, String scene, boolean interrupted, long duration, int paragraphCount, StatsParams statsParams) {
        DataMap dataMap = DataMap.get()
                .append("scene", scene)
                .append("paragraphCount", paragraphCount)
                .append("endMethod", interrupted ? "interrupted" : "done")
                .append(statsParams);
        // Duration in seconds, bucketed: exact up to 1 min, 5 s steps up to 5 min, 10 s steps up to 10 min
        long seconds = duration / 1000L;
        // Integer division truncates, so 999 ms counts as 0 s, and negative durations are clamped
        // to 0.
        if (seconds <= 60L) {
            dataMap.append("duration", Math.max(0L, seconds));
        } else if (seconds <= 300L) {
            // Rounds up to the next multiple of 5: 123 s gives 127 / 5 * 5 = 125.
            dataMap.append("duration", (seconds + 4L) / 5L * 5L);
        } else if (seconds <= 600L) {
            // Rounds up to the next multiple of 10: 301 s gives 310 / 10 * 10 = 310.
            dataMap.append("duration", (seconds + 9L) / 10L * 10L);
        } else {
            // Durations over 10 minutes share one string bucket, so this key holds either a number
            // or a string.
            dataMap.append("duration", "600+");
        }
        StatsAgent.onEvent(context, "tts_end", dataMap);
    }

    public static void tts_start(Context context, String scene, int paragraphCount, StatsParams statsParams) {
        // Passes InfoCode.SUCCESS, so successful starts also carry its code and message.
        tts_start(context, scene, paragraphCount, statsParams, InfoCode.SUCCESS);
    }

    public static void voice_toast_exp(Context context) {
        // The volume field is always 0 here.
        StatsAgent.onEvent(context, "voice_toast_exp", DataMap.get()
                .append("volume", 0));
    }

    public static void tts_start(Context context, String scene, int paragraphCount, StatsParams statsParams, Error error) {
        DataMap dataMap = DataMap.get()
                .append("scene", scene)
                .append("paragraphCount", paragraphCount)
                .append(statsParams);
        if (error != null) {
            dataMap.append("errorCode", error.code);
            dataMap.append("errorMessage", error.message);
        }
        StatsAgent.onEvent(context, "tts_start", dataMap);
    }

}
