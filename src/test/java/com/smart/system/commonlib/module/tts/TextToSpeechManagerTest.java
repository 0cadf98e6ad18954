/*
 * Exercises the TextToSpeechManager singleton with the test standing in for the speech engine.
 * setUp initialises the manager and completes engine init with SUCCESS. It also takes the
 * manager's UtteranceProgressListener off the shadow, so progress comes only from the test's
 * calls. Each test then calls start and feeds onStart, onDone or onStop with the utterance ids it
 * got back. Outcomes are read from Recorder logs, the shadow audio manager's focus calls, toasts,
 * dialogs, and the MobclickAgent events logged after eventMark. tearDown destroys the manager
 * before the next test's init.
 */
package com.smart.system.commonlib.module.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.uikit.dialog.NormalDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The test plays the engine: it takes the manager's progress listener off the TextToSpeech and
 * calls it in the order a real engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechManagerTest {

    /**
     * Logs each callback as a short tag carrying the paragraph index or the utterMouth flag, so a
     * whole sequence can be compared as one list.
     */
    static class Recorder implements OnTTSProgressListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDone(SpeakItem speakItem, boolean utterMouth) {
            calls.add("done:" + utterMouth);
        }

        @Override
        public void onDoneParagraph(SpeakItem speakItem, int paragraphIndex, String text, boolean utterMouth) {
            calls.add("doneP" + paragraphIndex);
        }

        @Override
        public void onError(SpeakItem speakItem, int errorCode) {
            calls.add("error:" + errorCode);
        }

        @Override
        public void onStart(SpeakItem speakItem) {
            calls.add("start");
        }

        @Override
        public void onStartParagraph(SpeakItem speakItem, int paragraphIndex, String text) {
            calls.add("startP" + paragraphIndex);
        }
    }

    private final TextToSpeechManager mgr = TextToSpeechManager.getInstance();
    private Application app;
    private TextToSpeech tts;
    private UtteranceProgressListener engine;
    private ShadowAudioManager audio;
    /**
     * The event count before the test runs; lastEvent searches only above it, so events from
     * earlier tests are ignored.
     */
    private int eventMark;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE);
        mgr.init(app);
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        engine = shadowOf(tts).getUtteranceProgressListener();
        tts.setOnUtteranceProgressListener(null);
        eventMark = MobclickAgent.getEvents().size();
    }

    @After
    public void tearDown() {
        mgr.destroy();
    }

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * Walks back from the newest event to eventMark and returns the params of the latest one with
     * the id, or null if this test logged none.
     */
    private Map<String, String> lastEvent(String id) {
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        for (int i = events.size() - 1; i >= eventMark; i--) {
            if (events.get(i).id.equals(id)) {
                return events.get(i).params;
            }
        }
        return null;
    }

    /**
     * Starts a three-character request and feeds its onStart, so the caller begins from a speaking
     * state; the returned uid is the id of its single paragraph.
     */
    private String begin(SpeakParams params, Recorder rec) {
        String uid = mgr.start(app, params.setSpeakStr("一二三"), rec);
        engine.onStart(uid);
        return uid;
    }

    @Test
    public void speaksInParagraphsWithCallbacksInOrder() {
        Recorder rec = new Recorder();
        Recorder byReqId = new Recorder();
        Recorder global = new Recorder();
        mgr.addListener("req-order", byReqId);
        mgr.addListener(global);
        // 650 chars: cut every 200, the whitespace-only chunk is dropped.
        String text = repeat('a', 200) + repeat(' ', 200) + repeat('b', 250);
        // A non-zero volume keeps the low-volume toast away, which the toast count checks at the
        // end.
        audio.setStreamVolume(5);
        String uid = mgr.start(app, SpeakParams.obtain().setScene("news").setReqId("req-order").setSpeakStr(text), rec);

        // All three kept chunks are queued to the engine at start, not one at a time as each
        // finishes.
        assertEquals(Arrays.asList(repeat('a', 200), repeat('b', 200), repeat('b', 50)), shadowOf(tts).getSpokenTextList());
        assertTrue(mgr.isSpeaking("req-order"));
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        // Paragraph utterance ids are consecutive and the returned uid is the last, so for uid 12
        // the paragraphs are 10, 11 and 12.
        int last = Integer.parseInt(uid);
        for (int id = last - 2; id <= last; id++) {
            engine.onStart(String.valueOf(id));
            engine.onDone(String.valueOf(id));
        }

        List<String> expected = Arrays.asList("start", "startP0", "doneP0", "startP1", "doneP1", "startP2", "doneP2", "done:false");
        assertEquals(expected, rec.calls);
        assertEquals(expected, byReqId.calls);
        // The listener added without a request id hears only the request-level start and done. The
        // one keyed by req-order hears the same full sequence as the request's own listener.
        assertEquals(Arrays.asList("start", "done:false"), global.calls);
        assertFalse(mgr.isSpeaking("req-order"));
        // The last paragraph's completion abandons audio focus with the same listener that
        // requested it.
        assertEquals(focus.listener, audio.getLastAbandonedAudioFocusListener());
        assertEquals("0", lastEvent("tts_start").get("errorCode"));
        // The stats record paragraphCount 3, and endMethod done for a request that ran to its end.
        assertEquals("3", lastEvent("tts_start").get("paragraphCount"));
        assertEquals("done", lastEvent("tts_end").get("endMethod"));
        assertEquals(0, ShadowToast.shownToastCount());
        mgr.removeListener("req-order", byReqId);
    }

    @Test
    public void startThatNeverBeginsTimesOutWithError() {
        Recorder rec = new Recorder();
        String uid = mgr.start(app, SpeakParams.obtain().setReqId("req-timeout").setSpeakStr("你好"), rec);

        // Nothing has fired at 1.9 s, and the no-response error has fired by 4.1 s in total, so
        // the start timeout falls between the two.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(rec.calls.isEmpty());
        ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("error:" + TextToSpeechManager.ERROR_CODE_PLAYING_NO_RESPONSE), rec.calls);
        assertEquals("207005", lastEvent("tts_start").get("errorCode"));
        // A late start of the dropped request reaches nobody.
        engine.onStart(uid);
        assertEquals(1, rec.calls.size());
        assertFalse(mgr.isSpeaking("req-timeout"));
    }

    @Test
    public void lowerPriorityIsRefusedEqualOrForcedReplaces() {
        Recorder recA = new Recorder();
        Recorder recB = new Recorder();
        SpeakParams paramsA = SpeakParams.obtain().setPriority(5).setReqId("A");
        String a = begin(paramsA, recA);

        // Priority 1 while priority 5 is speaking is refused: start returns null, the listener
        // gets PRIORITY_TOO_LOW at once, and A keeps speaking.
        assertNull(mgr.start(app, SpeakParams.obtain().setPriority(1).setSpeakStr("低"), recB));
        assertEquals(Arrays.asList("error:" + TextToSpeechManager.ERROR_CODE_PRIORITY_TOO_LOW), recB.calls);
        assertTrue(mgr.isSpeaking("A"));

        // Equal priority replaces A and marks A's stats with endReason startNewContent; the force
        // flag then lets priority 1 D replace C.
        String c = mgr.start(app, SpeakParams.obtain().setPriority(5).setReqId("C").setSpeakStr("同级"), null);
        assertEquals("startNewContent", paramsA.getStatsParams().get("endReason"));
        String d = mgr.start(app, SpeakParams.obtain().setPriority(1).setForce(true).setReqId("D").setSpeakStr("强制"), null);
        assertNotNull(c);
        assertTrue(mgr.isSpeaking("D"));

        // QUEUE_FLUSH: the engine stops what the earlier requests still held.
        engine.onStop(a, true);
        // A, which had started, still closes its paragraph and request through doneP0 and done
        // with utterMouth true, not through onError.
        engine.onStop(c, false);
        assertEquals(Arrays.asList("start", "startP0", "doneP0", "done:true"), recA.calls);
        engine.onStart(d);
        engine.onDone(d);
        assertFalse(mgr.isSpeaking("D"));
    }

    @Test
    public void stopsByIdIdsSceneAndOnFocusLoss() {
        String uid = begin(SpeakParams.obtain().setReqId("s1"), new Recorder());
        // An id that is not the current request leaves the engine running.
        mgr.stop("other", null);
        assertFalse(shadowOf(tts).isStopped());
        mgr.stop(uid, StatsParams.obtain().setEndReason("byId"));
        assertTrue(shadowOf(tts).isStopped());
        engine.onStop(uid, true);
        // An interrupted stop is logged with endMethod interrupted and the endReason handed to
        // stop.
        assertEquals("interrupted", lastEvent("tts_end").get("endMethod"));
        assertEquals("byId", lastEvent("tts_end").get("endReason"));

        uid = begin(SpeakParams.obtain().setReqId("s2"), new Recorder());
        // The null entry in the id list is passed over, and the matching s2 still stops speech.
        mgr.stopByReqIds(Arrays.asList(null, "s2"), null);
        assertTrue(shadowOf(tts).isStopped());
        engine.onStop(uid, true);

        uid = begin(SpeakParams.obtain().setScene("scene3"), new Recorder());
        mgr.stopByScene(Arrays.asList("other"), null);
        assertFalse(shadowOf(tts).isStopped());
        mgr.stopByScene(Arrays.asList("scene3"), null);
        assertTrue(shadowOf(tts).isStopped());
        engine.onStop(uid, true);

        Recorder rec = new Recorder();
        uid = begin(SpeakParams.obtain(), rec);
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        // A duckable transient loss keeps speaking; only a full loss stops it and ends the request
        // with endReason audioFocusLoss.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(shadowOf(tts).isStopped());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(shadowOf(tts).isStopped());
        engine.onStop(uid, true);
        assertEquals("audioFocusLoss", lastEvent("tts_end").get("endReason"));
        assertEquals("done:true", rec.calls.get(rec.calls.size() - 1));

        // After destroy nothing is left to stop.
        uid = begin(SpeakParams.obtain().setReqId("s5").setScene("scene5"), new Recorder());
        mgr.destroy();
        // Each stop variant targets the id, request id or scene that was speaking before destroy;
        // the test needs only that these calls return normally.
        mgr.stop(uid, null);
        mgr.stopByReqId("s5", null);
        mgr.stopByReqIds(Arrays.asList("s5"), null);
        mgr.stopByScene(Arrays.asList("scene5"), null);
    }

    @Test
    public void volumeZeroShowsTheDarkToast() {
        // Stream volume 0 makes start show the low-volume toast.
        audio.setStreamVolume(0);
        String uid = begin(SpeakParams.obtain(), new Recorder());

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.text);
        assertEquals("音量过小，请调大到合适的音量", text.getText().toString());
        assertEquals(0xb3000000, ((GradientDrawable) toast.getView().getBackground()).getColor().getDefaultColor());
        // The toast uses its own view with a GradientDrawable background, centred horizontally and
        // offset 60 dp.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, toast.getGravity());
        assertEquals(ViewUtils.dp2px(app, 60), toast.getYOffset());
        assertNotNull(lastEvent("voice_toast_exp"));
        // Finishing the utterance ends the request before tearDown runs.
        engine.onDone(uid);
    }

    @Test
    public void failedEngineOffersTheChooserDialog() {
        // The engine now reports an init ERROR, which leaves the manager not ready for this test.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder rec = new Recorder();

        // With the engine not ready, start returns null and reports TTS_NOT_READY. Because
        // goSettingsWhenError is set and an Activity is passed, a chooser dialog is posted, and it
        // shows only after the looper idles.
        assertNull(mgr.start(activity, SpeakParams.obtain().setSpeakStr("你好").setGoSettingsWhenError(true), rec));
        assertEquals(Arrays.asList("error:" + TextToSpeechManager.ERROR_CODE_TTS_NOT_READY), rec.calls);
        assertEquals("207002", lastEvent("tts_start").get("errorCode"));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalDialog && dialog.isShowing());
        assertEquals(ViewUtils.dp2px(activity, 320), dialog.getWindow().getAttributes().width);
        // Confirming closes the dialog and starts the system TTS settings action.
        dialog.findViewById(com.smart.system.uikit.R.id.positiveTextView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // same button now ends in the failure toast.
        shadowOf(app).checkActivities(true);
        ChooseTextToSpeechEngineDialog.show(activity);
        ShadowDialog.getLatestDialog().findViewById(com.smart.system.uikit.R.id.positiveTextView).performClick();
        assertEquals("打开语音引擎设置页面失败", ShadowToast.getTextOfLatestToast());
    }
}
