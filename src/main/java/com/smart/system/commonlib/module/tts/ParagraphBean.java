/*
 * Records one paragraph queued for speech, with its utterance id, text and position. It also holds
 * package-visible status flags that other package code sets as the paragraph starts, finishes,
 * stops, is interrupted or fails.
 */
package com.smart.system.commonlib.module.tts;

public class ParagraphBean{
    boolean start = false;
    boolean done = false;
    boolean stopped = false;
    boolean interrupted = false;
    boolean errorOccurred = false;

    private String utteranceId;
    private String text;
    private int index;


    public ParagraphBean(String utteranceId, String text, int index) {
        this.utteranceId = utteranceId;
        this.text = text;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    /**
     * Prints only the flags, not the text, id or index.
     */
    @Override
    public String toString() {
        return "{" +
                "start=" + start +
                ", done=" + done +
                ", stopped=" + stopped +
                ", interrupted=" + interrupted +
                ", errorOccurred=" + errorOccurred +
                '}';
    }


}
