package com.smart.system.advertisement.report;

import android.content.Context;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.log.AdLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each step of an ad, in order, in memory (getRecords) and in the log, as
 * "step:adId:partner:posId[:details]". Request and result types: 1 preload, 2 internal preload
 * (after a failure), 3 show (a normal request; for a result, also one that arrived after its page
 * was gone). Close types: 1 played to the end, 2 closed early.
 */
public class AdReporter {
    private static final String TAG = "AdReporter";
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> getRecords() {
        return records;
    }

    private static void record(String step, AdConfigData config, String posId, Object... details) {
        StringBuilder sb = new StringBuilder(step).append(':')
                .append(config == null ? null : config.adId).append(':')
                .append(config == null ? null : config.partner).append(':').append(posId);
        for (Object detail : details) {
            sb.append(':').append(detail);
        }
        records.add(sb.toString());
        AdLogger.debug(TAG, sb.toString());
    }

    public static void reportRequest(Context context, AdConfigData config, String posId, int type) {
        record("request", config, posId, type);
    }

    public static void reportLoadResult(Context context, AdConfigData config, String posId, boolean success, int code, String msg, long duration) {
        reportLoadResult(context, config, posId, success, String.valueOf(code), msg, duration);
    }

    public static void reportLoadResult(Context context, AdConfigData config, String posId, boolean success, String code, String msg, long duration) {
        record("load", config, posId, success, code, msg);
    }

    /**
     * With typed true the result also names the request type it answers.
     */
    public static void reportLoadResult(Context context, AdConfigData config, String posId, boolean success, String code, String msg, long duration, boolean typed, int type) {
        if (typed) {
            record("load", config, posId, success, code, msg, "type" + type);
        } else {
            reportLoadResult(context, config, posId, success, code, msg, duration);
        }
    }

    public static void reportLoadResultByType(Context context, AdConfigData config, String posId, boolean success, String code, String msg, long duration, boolean typed, int type) {
        reportLoadResult(context, config, posId, success, code, msg, duration, typed, type);
    }

    public static void reportExposure(Context context, AdConfigData config, String posId) {
        record("exposure", config, posId);
    }

    public static void reportShow(Context context, AdConfigData config, String posId) {
        record("show", config, posId);
    }

    public static void reportClick(Context context, AdConfigData config, String posId) {
        record("click", config, posId);
    }

    public static void reportClose(Context context, AdConfigData config, String posId) {
        record("close", config, posId);
    }

    public static void reportClose(Context context, AdConfigData config, String posId, int type) {
        record("close", config, posId, type);
    }

    /**
     * Marks the moment an ad reached the screen (logged with its time).
     */
    public static void markExposure() {
        AdLogger.debug(TAG, "markExposure " + System.currentTimeMillis());
    }

    public static void markShowTime() {
        AdLogger.debug(TAG, "markShowTime " + System.currentTimeMillis());
    }
}
