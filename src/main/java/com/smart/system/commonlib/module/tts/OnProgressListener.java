/*
 * Forwards text-to-speech progress events to a list of OnTTSProgressListener instances and lets
 * the start, done and error events of one speech reach them at most once each. Package code calls
 * the final call* methods, which set a flag and then call the overridable on* method. That method
 * loops over the listeners. Paragraph events have no guard and pass through every time. A subclass
 * that overrides an on* method without calling super keeps that event from the listeners.
 */
package com.smart.system.commonlib.module.tts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.smart.system.commonlib.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OnProgressListener{
    /**
     * Nothing here resets these flags, so one instance covers a single speech run.
     */
    private boolean mIsStarted = false;
    private boolean mIsDone = false;
    private boolean mIsErrorOccurred = false;
    private List<OnTTSProgressListener> mListeners = new ArrayList<>();

    public OnProgressListener(@Nullable OnTTSProgressListener listener){
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public OnProgressListener(){
    }

    final void addListener(OnTTSProgressListener listener) {
        CommonUtils.addIfNotExist(mListeners, listener);
    }

    /**
     * The flag is set before onDone runs, so a nested callDone triggered from a listener is
     * ignored rather than repeating.
     */
    final void callDone(@NonNull SpeakItem speakItem, boolean utterMouth) {
        if (!mIsDone) {
            mIsDone = true;
            onDone(speakItem, utterMouth);
        }
    }

    final void callError(@NonNull SpeakItem speakItem, int errorCode) {
        if (!mIsErrorOccurred) {
            mIsErrorOccurred = true;
            onError(speakItem, errorCode);
        }
    }

    final void callStart(@NonNull SpeakItem speakItem) {
        if (!mIsStarted) {
            mIsStarted = true;
            onStart(speakItem);
        }
    }

    /**
     * Only drops the listeners; the flags keep their values.
     */
    final void destroy() {
        mListeners.clear();
    }

    final boolean isStarted() {
        return mIsStarted;
    }

    public void onDone(@NonNull SpeakItem speakItem, boolean utterMouth){
        // Iterates the live list by index, so a listener removed during the loop can cause the
        // next one to be skipped.
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onDone(speakItem, utterMouth);
        }
    }

    public void onDoneParagraph(final @NonNull SpeakItem speakItem, int paragraphIndex, final String text, boolean utterMouth){
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onDoneParagraph(speakItem, paragraphIndex, text, utterMouth);
        }
    }
    public void onError(@NonNull SpeakItem speakItem, int errorCode) {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onError(speakItem, errorCode);
        }
    }

    public void onStart(@NonNull SpeakItem speakItem){
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onStart(speakItem);
        }
    }

    public void onStartParagraph(final @NonNull SpeakItem speakItem, int paragraphIndex, final String text){
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onStartParagraph(speakItem, paragraphIndex, text);
        }
    }

    /**
     * A null argument is ignored; remove drops the first entry equal to the listener.
     */
    final void removeListener(OnTTSProgressListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public String toString() {
        return "{" +
                "mIsStarted=" + mIsStarted +
                ", mIsDone=" + mIsDone +
                ", mIsErrorOccurred=" + mIsErrorOccurred +
                ", mListeners=" + CommonUtils.getListSize(mListeners) +
                '}';
    }


}
