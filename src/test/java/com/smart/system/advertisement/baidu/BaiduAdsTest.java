/*
 * Drives the Baidu interstitial, native interstitial, reward video and splash wrappers through
 * load, show, click and close. Two outputs are compared: the listener events and views that
 * AdTests.Recorder captures, and the record strings of the static AdReporter list. Each test also
 * repeats a call with an empty slot id, and because the same recorder is reused, that error lands
 * at a fixed index after the earlier events. The splash test drives pause and resume by hand to
 * check when the close intent is started.
 */
package com.smart.system.advertisement.baidu;

import static com.smart.system.advertisement.AdTests.activity;
import static com.smart.system.advertisement.AdTests.config;
import static com.smart.system.advertisement.AdTests.findByText;
import static com.smart.system.advertisement.AdTests.idle;
import static com.smart.system.advertisement.AdTests.idleFor;
import static com.smart.system.advertisement.AdTests.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdTests;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.baidunative.BaiduNativeInterView;
import com.smart.system.advertisement.report.AdReporter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
    /**
     * Collects listener callbacks as strings, and the views handed over, in arrival order.
     */
    private final AdTests.Recorder recorder = new AdTests.Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        // The reporter keeps a static list, so without this clear, records from earlier tests
        // would come before these and the exact list comparisons would fail.
        AdReporter.getRecords().clear();
        activity = activity();
    }

    @Test
    public void interstitialIsShownWhenReadyAndReportsClickAndDismiss() {
        new BaiduInterstitialAd(activity).loadInterstitialAd(activity, "p", config("I1", "BMOB", "i-slot"), recorder, new AdPosition.Builder().build());
        idle();
        View decor = activity.getWindow().getDecorView();
        // The interstitial draws into the window rather than a content view, so lookups search the
        // decor view.
        findByText(decor, "百度插屏广告 i-slot").performClick();
        findByText(decor, "关闭").performClick();
        assertEquals(Arrays.asList("loaded", "dismissed"), recorder.events);
        // No view is handed over; the ad lays itself over the page until closed.
        assertNull(recorder.views.get(0));
        assertNull(findByText(decor, "百度插屏广告"));
        // The request record ends in 3 for this plain load; exposure and click reuse the same id,
        // source and position prefix.
        assertEquals(Arrays.asList("request:I1:BMOB:p:3", "load:I1:BMOB:p:true:0:success", "exposure:I1:BMOB:p", "click:I1:BMOB:p"),
                AdReporter.getRecords());

        new BaiduInterstitialAd(activity).loadInterstitialAd(activity, "p", config("I1", "BMOB", ""), recorder, new AdPosition.Builder().build());
        idle();
        // Index 2 follows "loaded" and "dismissed" from the first load, since the recorder is
        // shared.
        assertEquals("error:empty slot id", recorder.events.get(2));
    }

    @Test
    public void nativeInterstitialRendersTheFirstAdAndForwardsItsEvents() {
        new BaiduNativeInterAd().showInterView(activity, "p", config("N1", "BMOB", "n-slot"), recorder);
        idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);
        // Unlike the plain interstitial, the native interstitial hands its view to the listener,
        // and the test reads its titleView and containerView fields directly.
        BaiduNativeInterView view = (BaiduNativeInterView) recorder.views.get(0);
        assertEquals("百度广告 n-slot", view.titleView.getText().toString());
        activity.setContentView(view);
        view.containerView.performClick();
        view.findViewById(R.id.native_close).performClick();
        assertEquals(Arrays.asList("loaded", "exposure", "click", "close"), recorder.events);
        assertEquals(Arrays.asList("request:N1:BMOB:p:3", "load:N1:BMOB:p:true:0:success", "exposure:N1:BMOB:p",
                "click:N1:BMOB:p", "close:N1:BMOB:p"), AdReporter.getRecords());

        new BaiduNativeInterAd().showInterView(activity, "p", config("N1", "BMOB", ""), recorder);
        idle();
        // Index 4 comes after the four events of the first show.
        assertEquals("error:empty slot id", recorder.events.get(4));
    }

    @Test
    public void rewardVideoPlaysRewardsAndReportsOneClose() {
        BaiduRewardAd ad = new BaiduRewardAd();
        ad.showRewardAd(activity, "p", config("R1", "BMOB", "r-slot"), recorder, true);
        idle();
        View decor = activity.getWindow().getDecorView();
        findByText(decor, "百度激励视频").performClick();
        // Five seconds of looper time plays the video to the end, so complete and reward arrive
        // before close.
        idleFor(5000);
        findByText(decor, "关闭").performClick();
        assertEquals(Arrays.asList("loaded", "show", "click", "complete", "reward", "close"), recorder.events);
        // Exactly one close record is expected, ending in 1.
        assertEquals(Arrays.asList("close:R1:BMOB:p:1"), records("close"));
        assertNull(findByText(decor, "百度激励视频"));

        ad.showRewardAd(activity, "p", config("R1", "BMOB", ""), recorder, true);
        idle();
        // Index 6 follows the six events of the first show.
        assertEquals("error:empty slot id", recorder.events.get(6));
    }

    @Test
    public void rewardVideoLoadsForAnyContextAndAFailedDownloadIsAnError() {
        new BaiduRewardAd().showRewardAd(RuntimeEnvironment.getApplication(), "p", config("R1", "BMOB", "r-slot"), recorder, false);
        idle();
        BaiduRewardAd ad = new BaiduRewardAd();
        // The last argument true makes the ad show; the application-context call above passes
        // false.
        ad.showRewardAd(activity, "p", config("R1", "BMOB", "r-slot"), recorder, true);
        // What the SDK calls when the video of a filled request cannot be downloaded.
        ad.onVideoDownloadFailed();
        // No idle runs between this call and the failure, so the single "loaded" comes from the
        // application-context load above.
        assertEquals(Arrays.asList("loaded", "error:video download failed"), recorder.events);
    }

    @Test
    public void splashDismissedWhileThePageIsPausedJumpsWhenItResumes() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The recorder starts this intent when the splash closes, and the shadow activity hands it
        // back as the next started activity.
        recorder.closeIntent = new Intent("home");
        BaiduSplashAd splash = new BaiduSplashAd();
        splash.showSplash(activity, "p", config("S1", "BMOB", "s-slot"), container, recorder, true, new AdPosition.Builder().build());
        // The page is marked resumed before the looper runs, so the splash can show as soon as it
        // loads.
        splash.onResume();
        idle();
        // A click opens the landing page; the ad ends meanwhile, then the user comes back.
        findByText(container, "百度开屏广告").performClick();
        splash.onPause();
        idleFor(5000);
        // While the page is paused, the end of the ad must not start the close intent; the jump
        // waits for onResume.
        assertNull(shadowOf(activity).getNextStartedActivity());
        splash.onResume();
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
