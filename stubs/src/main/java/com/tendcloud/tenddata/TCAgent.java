// Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
// serves: it sends nothing anywhere and keeps each page start/end and event in memory, in order.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(Context context, String pageName) {
        RECORDS.add("pageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        RECORDS.add("pageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        RECORDS.add("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        RECORDS.add("event:" + eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map params) {
        RECORDS.add("event:" + eventId + ":" + label + ":" + params);
    }

    /** What was recorded, each as "pageStart:NAME", "pageEnd:NAME" or "event:ID[:LABEL[:PARAMS]]". */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
