/*
 * Implements every OnTTSProgressListener method as a no-op, so a caller can subclass it and
 * override only the events it needs. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.smart.system.commonlib.module.tts;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public class OnTTSProgressListenerAdapter implements OnTTSProgressListener{

    @Override
    public void onDone(@NonNull SpeakItem speakItem, boolean utterMouth) {

    }

    @Override
    public void onDoneParagraph(@NonNull SpeakItem speakItem, int paragraphIndex, String text, boolean utterMouth) {

    }

    @Override
    public void onError(@NonNull SpeakItem speakItem, int errorCode) {

    }

    @Override
    public void onStart(@NonNull SpeakItem speakItem) {

    }

    @Override
    public void onStartParagraph(@NonNull SpeakItem speakItem, int paragraphIndex, String text) {

    }
}
