/*
 * Robolectric tests of how JJAdManager routes a spot from a config JSON to a loader: the app's own
 * channel config, a splash served through the Baidu path, its teardown by onDestroy, and banners
 * that go to the first source with a loader. Each test starts with spots A312, B1 and B2 destroyed
 * and the reporter's records cleared. After idling the looper it checks both the Recorder's
 * callback sequence and AdReporter's records.
 */
package com.smart.system.advertisement;

import static com.smart.system.advertisement.AdTests.activity;
import static com.smart.system.advertisement.AdTests.findByText;
import static com.smart.system.advertisement.AdTests.idle;
import static com.smart.system.advertisement.AdTests.idleFor;
import static com.smart.system.advertisement.AdTests.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.smart.app.jijia.xin.saveMoneyShop.AdSpotListProvider;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.system.advertisement.baidunative.BaiduNativeBannerView;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.utils.prefs.AdPreferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JJAdManagerTest {
    /**
     * B1: a banner whose TT source is skipped for the BMOB one; B2: TT only.
     */
    static final String SPOTS = "{\"data\":["
            + "{\"i\":\"B1\",\"t\":6,\"sourceArr\":[{\"i\":\"TT\",\"si\":\"1\"},{\"i\":\"BMOB\",\"si\":\"b-slot\",\"ai\":\"app\"}]},"
            + "{\"i\":\"B2\",\"t\":6,\"sourceArr\":[{\"i\":\"TT\",\"si\":\"2\"}]}]}";

    /**
     * A fresh recorder for each test, since JUnit creates a new instance per test method.
     */
    private final AdTests.Recorder recorder = new AdTests.Recorder();

    @Before
    public void setUp() {
        // The manager is a singleton, so loaders left over from earlier tests for these spots are
        // destroyed first.
        JJAdManager.getInstance().onDestroy(Arrays.asList("A312", "B1", "B2"));
        AdReporter.getRecords().clear();
    }

    @Test
    public void initSdksHandsTheChannelsSpotConfigToTheAdManager() {
        // Starts from an empty config; initSdks then supplies the channel's own spot list.
        JJAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "{}");
        ((MyApplication) RuntimeEnvironment.getApplication()).initSdks();
        Activity activity = activity();
        // The oppo channel's spots are all served by TT, which has no loader: E313 is known and
        // skipped, A974 (the app's splash) is not in the config at all.
        JJAdManager.getInstance().showSplashAd(activity, "onCreate", new FrameLayout(activity), "E313", recorder, false);
        JJAdManager.getInstance().showSplashAd(activity, "onCreate", new FrameLayout(activity), "A974", recorder, false);
        // Nothing is reported synchronously; the errors arrive only once the looper runs.
        assertTrue(recorder.events.isEmpty());
        idle();
        assertEquals(Arrays.asList("error:no ad source for E313, skipped [TT]", "error:no ad source for A974"), recorder.events);
    }

    @Test
    public void splashOfAConfiguredSpotIsShownByBaiduAndEachStepRecorded() {
        Activity activity = activity();
        // The test channel's spot list serves A312 from the BMOB source.
        JJAdManager.getInstance().init(activity, AdSpotListProvider.getAdSpotList("JJ_WorldStory", "channelMytest"));
        // Read first, so the check below counts only this test's show.
        int shown = AdPreferences.getInstance(activity).getShowCount("A312");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Set before the show, so the splash loader can start it when the ad is dismissed.
        recorder.closeIntent = new Intent("home");
        JJAdManager.getInstance().showSplashAd(activity, "onCreate", container, "A312", recorder, true);
        // The page's resume reaches the splash loader: a dismiss then jumps to the close intent.
        JJAdManager.getInstance().onResume(Arrays.asList("A312"), activity);
        idle();
        assertEquals(Arrays.asList("loaded", "exposure"), recorder.events);
        assertNotNull(findByText(container, "百度开屏广告 7724071"));
        findByText(container, "百度开屏广告").performClick();
        assertEquals(shown + 1, AdPreferences.getInstance(activity).getShowCount("A312"));

        // No timeout once the ad is up; the splash closes itself after 5 s.
        idleFor(5000);
        assertEquals(Arrays.asList("loaded", "exposure", "click", "dismissed"), recorder.events);
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
        // Records are colon-joined fields: event, spot, source and the caller's tag, followed by
        // step-specific values such as load's success flag, 0 and "success".
        assertEquals(Arrays.asList("request:A312:BMOB:onCreate:3", "load:A312:BMOB:onCreate:true:0:success",
                "exposure:A312:BMOB:onCreate", "click:A312:BMOB:onCreate", "close:A312:BMOB:onCreate:1"), AdReporter.getRecords());
    }

    @Test
    public void destroyReachesTheSplashLoaderAndEndsItsCallbacks() {
        Activity activity = activity();
        JJAdManager.getInstance().init(activity, AdSpotListProvider.getAdSpotList("JJ_WorldStory", "channelMytest"));
        FrameLayout container = new FrameLayout(activity);
        JJAdManager.getInstance().showSplashAd(activity, "onCreate", container, "A312", recorder, false);
        // Destroy runs before any looper work, so the load never delivers: even after 10 s, past
        // the 5 s close, there are no events and no child view.
        JJAdManager.getInstance().onDestroy(Arrays.asList("A312"));
        idleFor(10000);
        assertTrue(recorder.events.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aBannerGoesToTheFirstSourceWithALoaderAndFailsWhenThereIsNone() {
        Activity activity = activity();
        JJAdManager.getInstance().init(activity, SPOTS);
        AdPosition position = new AdPosition.Builder().setWidth(360).build();
        // B1 lists TT first; with no TT loader it falls through to BMOB, which hands back a Baidu
        // native banner.
        JJAdManager.getInstance().getBannerAdView(activity, "home", "B1", recorder, position);
        idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertTrue(recorder.views.get(0) instanceof BaiduNativeBannerView);
        assertEquals(Arrays.asList("request:B1:BMOB:home:3"), records("request"));

        recorder.events.clear();
        // B2 has only TT and "none" is not configured, so both fail with a bare error and send no
        // new request.
        JJAdManager.getInstance().getBannerAdView(activity, "home", "B2", recorder, position);
        JJAdManager.getInstance().getBannerAdView(activity, "home", "none", recorder, position);
        idle();
        assertEquals(Arrays.asList("error", "error"), recorder.events);
        assertEquals(1, records("request").size());
    }

    @Test
    public void aSpotWhoseBaiduSlotIsEmptyFailsThroughTheCallersListener() {
        Activity activity = activity();
        // Blanking the BMOB slot id leaves B1 with a source whose load fails at once and is
        // recorded with false, -1 and "empty slot id".
        JJAdManager.getInstance().init(activity, SPOTS.replace("b-slot", ""));
        JJAdManager.getInstance().getBannerAdView(activity, "home", "B1", recorder, new AdPosition.Builder().build());
        idle();
        assertEquals(Arrays.asList("error"), recorder.events);
        assertEquals(Arrays.asList("load:B1:BMOB:home:false:-1:empty slot id"), records("load"));
    }
}
