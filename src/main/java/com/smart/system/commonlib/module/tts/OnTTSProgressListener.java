/*
 * Callbacks for text-to-speech progress: the start and the end or error of a whole speak item, and
 * the start and end of each paragraph with its index and text.
 */
package com.smart.system.commonlib.module.tts;

import android.support.annotation.NonNull;

public interface OnTTSProgressListener {

    /**
     * OnProgressListener passes utterMouth through unchanged from its caller.
     */
    void onDone(@NonNull SpeakItem speakItem, boolean utterMouth);

    /**
     * 每一段朗读完成的回调
     * @param paragraphIndex
     * @param text
     * @param utterMouth 是否确实被朗读过
     */
    void onDoneParagraph(final @NonNull SpeakItem speakItem, int paragraphIndex, final String text, boolean utterMouth);

    void onError(@NonNull SpeakItem speakItem, int errorCode);


    void onStart(@NonNull SpeakItem speakItem);

    /**
     * 每一段朗读开始的回调
     *
     * @param paragraphIndex
     * @param text
     */
    void onStartParagraph(final @NonNull SpeakItem speakItem, int paragraphIndex, final String text);


}
