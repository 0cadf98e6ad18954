/*
 * Builder-style holder for one speech request. It carries the scene, the priority, the text as one
 * string or a list, an optional request id, a force flag, free-form extras, stats parameters and
 * whether to open settings on error. Each setter returns this, so calls chain off obtain().
 */
package com.smart.system.commonlib.module.tts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;

import com.smart.system.commonlib.CommonUtils;

import java.util.List;
import java.util.Map;

public class SpeakParams {

    private String scene;
    private int priority;
    private String speakStr;
    private List<String> speakArray;
    private @Nullable String reqId;
    private boolean force = false;
    private  Map<String, Object> extra;
    /**
     * Final and created up front, so getStatsParams never returns null, and addStatsParams merges
     * into it rather than replacing it.
     */
    private final @NonNull StatsParams statsParams = new StatsParams();
    private boolean goSettingsWhenError = false;


    public static SpeakParams obtain(){
        return new SpeakParams();
    }

    public SpeakParams addStatsParams(@Nullable StatsParams stats){
        // A null argument is ignored and the existing entries stay.
        if (stats != null) {
            statsParams.putAll(stats);
        }
        return this;
    }

    @Nullable
    public Object getExtra(String key) {
        // A null key and a not-yet-created map both return null, the same as a missing key.
        if (key != null && extra != null) {
            return extra.get(key);
        }
        return null;
    }

    public int getPriority() {
        return priority;
    }

    @Nullable
    public String getReqId() {
        return reqId;
    }

    public String getScene() {
        return scene;
    }

    public List<String> getSpeakArray() {
        return speakArray;
    }

    public String getSpeakStr() {
        return speakStr;
    }

    @NonNull
    public StatsParams getStatsParams() {
        return statsParams;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isGoSettingsWhenError() {
        return goSettingsWhenError;
    }

    public SpeakParams putExtra(String key, Object value) {
        // Null keys and null values are dropped silently, so extras never holds null. The map is
        // created on the first accepted put.
        if(key != null && value != null) {
            if (extra == null) {
                extra = new ArrayMap<>();
            }
            extra.put(key, value);
        }
        return this;
    }

    public SpeakParams setForce(boolean force) {
        this.force = force;
        return this;
    }

    public SpeakParams setGoSettingsWhenError(boolean goSettingsWhenError) {
        this.goSettingsWhenError = goSettingsWhenError;
        return this;
    }

    public SpeakParams setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public SpeakParams setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public SpeakParams setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public SpeakParams setSpeakArray(List<String> speakArray) {
        this.speakArray = speakArray;
        return this;
    }

    public SpeakParams setSpeakStr(String speakStr) {
        this.speakStr = speakStr;
        return this;
    }

    @Override
    public String toString() {
        // Logs only the length of speakStr, not its text, and leaves out speakArray and the
        // extras.
        return "SpeakParams{" +
                "scene='" + scene + '\'' +
                ", speakStr长度='" + CommonUtils.getTextLength(speakStr) + '\'' +
                ", reqId='" + reqId + '\'' +
                ", force='" + force + '\'' +
                ", statsParams='" + statsParams + '\'' +
                ", goSettingsWhenError='" + goSettingsWhenError + '\'' +
                ", priority=" + priority +
                '}';
    }
}
