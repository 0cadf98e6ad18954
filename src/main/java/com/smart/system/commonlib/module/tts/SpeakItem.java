/*
 * Tracks one speech request split into paragraphs keyed by integer utterance id. The callStart,
 * callDone and callStop hooks take string ids and mark the matching ParagraphBean, and isStopped
 * reports when every paragraph has ended one way or the other. String ids are parsed with
 * CommonUtils.parseInt, falling back to -1, so an unparsable id is looked up as -1.
 */
package com.smart.system.commonlib.module.tts;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.CommonUtils;

import java.util.HashMap;

/**
 * One start request: its params and the paragraphs it was split into, one utterance id each, from
 * startId to endId.
 */
public class SpeakItem {

    private final SpeakParams speakParams;
    private final String uid;
    private final int startId;
    private final int endId;
    /**
     * Null means no paragraphs: containsId is false, lookups give null, the count is 0 and
     * isStopped is true at once.
     */
    @Nullable
    private final HashMap<Integer, ParagraphBean> paragraphs;
    @Nullable
    final OnProgressListener listener;
    private long startTime;

    public SpeakItem(@NonNull SpeakParams speakParams, String uid, int startId, int endId,
                     @Nullable HashMap<Integer, ParagraphBean> paragraphs, @Nullable OnProgressListener listener) {
        this.speakParams = speakParams;
        this.uid = uid;
        this.startId = startId;
        this.endId = endId;
        this.paragraphs = paragraphs;
        this.listener = listener;
    }

    @NonNull
    public SpeakParams getSpeakParams() {
        return speakParams;
    }

    /**
     * The id that start returned: the utterance id of the last paragraph.
     */
    public String getUtteranceId() {
        return uid;
    }

    public boolean containsId(int utteranceId) {
        return paragraphs != null && paragraphs.containsKey(utteranceId);
    }

    @Nullable
    public ParagraphBean getUtteranceItem(String utteranceId) {
        return paragraphs != null ? paragraphs.get(CommonUtils.parseInt(utteranceId, -1)) : null;
    }

    public boolean isFirstOne(String utteranceId) {
        // With startId 3 and endId 5, "3" is first and "5" is last, while "abc" parses to -1 and
        // is neither.
        return CommonUtils.parseInt(utteranceId, -1) == startId;
    }

    public boolean isLastOne(String utteranceId) {
        return CommonUtils.parseInt(utteranceId, -1) == endId;
    }

    void callStart(String utteranceId) {
        // Only the first start records the time; starts of later paragraphs leave it as it is.
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        ParagraphBean paragraph = getUtteranceItem(utteranceId);
        if (paragraph != null) {
            paragraph.start = true;
        }
    }

    void callDone(String utteranceId) {
        ParagraphBean paragraph = getUtteranceItem(utteranceId);
        if (paragraph != null) {
            paragraph.done = true;
        }
    }

    void callStop(String utteranceId, boolean interrupted) {
        ParagraphBean paragraph = getUtteranceItem(utteranceId);
        if (paragraph != null) {
            paragraph.stopped = true;
            paragraph.interrupted = interrupted;
        }
    }

    /**
     * True once every paragraph is done or stopped.
     */
    public boolean isStopped() {
        // Every paragraph is checked. With ids 3 done, 4 stopped and 5 still pending, the result
        // stays false until 5 finishes.
        if (paragraphs != null) {
            for (ParagraphBean paragraph : paragraphs.values()) {
                if (!paragraph.done && !paragraph.stopped) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getParagraphCount() {
        return paragraphs != null ? paragraphs.size() : 0;
    }

    /**
     * SystemClock.elapsedRealtime() of the first paragraph's start, 0 before it.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Releases only the listener; paragraph state is left as it is.
     */
    void destroy() {
        if (listener != null) {
            listener.destroy();
        }
    }

    @Override
    public String toString() {
        return "SpeakItem{uid=" + uid + ", ids=" + startId + "-" + endId + ", " + speakParams + '}';
    }
}
