package com.smart.system.commonlib.module.tts;

import java.util.HashMap;

/**
 * Extra parameters sent with the tts_start and tts_end events.
 */
public class StatsParams extends HashMap<String, String> {

    public static StatsParams obtain() {
        return new StatsParams();
    }

    /**
     * Why the speech ended, e.g. "startNewContent" or "audioFocusLoss".
     */
    public StatsParams setEndReason(String endReason) {
        put("endReason", endReason);
        return this;
    }
}
