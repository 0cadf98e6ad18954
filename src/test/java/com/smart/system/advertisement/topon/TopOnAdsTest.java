/*
 * Tests the TopOn express feed and reward wrappers: serving a preloaded feed from a cache, giving
 * each request its own result, starting an internal preload after a failure, and loading the
 * reward again after a show or a destroy. Events come through AdTests.Recorder, and reporter
 * records come through the static AdReporter list cleared in setUp. In these records, the request
 * line ends in 3 for a caller's load, 1 for a caller's preload and 2 for the internal preload that
 * follows a failure. The load record of a preload carries a matching "type" suffix.
 */
package com.smart.system.advertisement.topon;

import static com.smart.system.advertisement.AdTests.activity;
import static com.smart.system.advertisement.AdTests.config;
import static com.smart.system.advertisement.AdTests.findByText;
import static com.smart.system.advertisement.AdTests.idle;
import static com.smart.system.advertisement.AdTests.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.AdTests;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.advertisement.topon.view.NativeAdView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopOnAdsTest {
    private final AdTests.Recorder recorder = new AdTests.Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        AdReporter.getRecords().clear();
        activity = activity();
    }

    @Test
    public void expressFeedAnswersFromTheCacheWhenItCanElseLoads() {
        TopOnExpressFeedAd feed = new TopOnExpressFeedAd(activity);
        AdConfigData config = config("T1", "TOPON", "t-slot");
        AdPosition position = new AdPosition.Builder().setWidth(360).build();
        feed.loadExpressAd(activity, "list", 1, config, false, recorder, position);
        idle();
        assertEquals(Arrays.asList("views:1"), recorder.events);
        int widthPx = (int) (360 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // The view width is the position width converted to pixels with half-up rounding; for
        // example, 360 dp at density 2.0 gives 720 px.
        assertEquals(widthPx, recorder.views.get(0).getLayoutParams().width);

        AdRequest preload = new AdRequest.AdRequestBuilder().configData(config).posId("list").adPosition(position).listener(recorder).build();
        // A preload tells its listener "preloaded:true" instead of handing views, and keeps the
        // result for the next load.
        feed.loadFromPartner(preload, activity, 1, true, false);
        idle();
        // No idle follows this load, because the cached result answers at once; that is why the
        // second "views:1" is already recorded.
        feed.loadExpressAd(activity, "list", 1, config, false, recorder, position);
        assertEquals(Arrays.asList("views:1", "preloaded:true", "views:1"), recorder.events);
        // The cached answer adds no request or load record, so the list holds only the first load
        // and the preload.
        assertEquals(Arrays.asList("request:T1:TOPON:list:3", "load:T1:TOPON:list:true:0:success",
                "request:T1:TOPON:list:1", "load:T1:TOPON:list:true:0:success:type1"), AdReporter.getRecords());

        // The page's destroy reaches the views the loader made.
        NativeAdView cached = (NativeAdView) recorder.views.get(1);
        // Destroying the loader reaches the views it produced, clearing the partner ad of the
        // cached one.
        feed.onDestroy();
        assertNull(cached.getPartnerAd());
    }

    @Test
    public void expressFeedAnswersEachRequestWithItsOwnResult() {
        TopOnExpressFeedAd feed = new TopOnExpressFeedAd(activity);
        AdConfigData config = config("T2", "TOPON", "t-slot2");
        AdPosition position = new AdPosition.Builder().build();
        AdTests.Recorder first = new AdTests.Recorder();
        feed.loadExpressAd(activity, "list", 1, config, false, first, position);
        idle();
        // A preload still pending when another caller's load starts.
        AdRequest preload = new AdRequest.AdRequestBuilder().configData(config).posId("list").adPosition(position).listener(first).build();
        // The preload and the second caller's load are both pending when the looper runs. Each
        // listener must get only its own result: the first gets "preloaded:true" and the second
        // "views:1", with nothing crossing over.
        feed.loadFromPartner(preload, activity, 1, true, false);
        feed.loadExpressAd(activity, "list", 1, config, false, recorder, position);
        idle();
        assertEquals(Arrays.asList("views:1", "preloaded:true"), first.events);
        assertEquals(Arrays.asList("views:1"), recorder.events);
    }

    @Test
    public void aFailedLoadStartsAnInternalPreload() {
        TopOnExpressFeedAd feed = new TopOnExpressFeedAd(activity);
        feed.loadExpressAd(activity, "list", 1, config("T1", "TOPON", ""), false, recorder, new AdPosition.Builder().build());
        idle();
        // An empty placement id fails with code 4001. The failure starts an internal preload,
        // recorded as kind 2, which fails the same way and reaches no listener.
        assertEquals(Arrays.asList("failed:4001"), recorder.events);
        assertEquals(Arrays.asList("request:T1:TOPON:list:3", "load:T1:TOPON:list:false:4001:code:4001, desc:empty placement id",
                "request:T1:TOPON:list:2", "load:T1:TOPON:list:false:4001:code:4001, desc:empty placement id:type2"), AdReporter.getRecords());
    }

    @Test
    public void rewardShowsAgainAfterAQuickShowAndTopOnEventsReachTheBaiduNamedMethods() {
        // The recorder implements only one of each reward/error pair: TopOn's onReward and
        // onAdError reach it.
        TopOnRewardAd reward = new TopOnRewardAd(activity);
        // The last argument false loads without showing, so only "loaded" arrives.
        reward.showRewardAd(activity, "task", config("T1", "TOPON", "r-slot"), recorder, false);
        idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);

        // The preloaded video is shown at once; after it, a second quick show loads and shows anew.
        reward.showRewardAd(activity, "task", config("T1", "TOPON", "r-slot"), recorder, true);
        idleFor(5000);
        View decor = activity.getWindow().getDecorView();
        findByText(decor, "关闭").performClick();
        // After the close, no preloaded video is left, so this quick show loads and shows anew,
        // adding "loaded" and "show".
        reward.showRewardAd(activity, "task", config("T1", "TOPON", "r-slot"), recorder, true);
        idle();
        assertEquals(Arrays.asList("loaded", "show", "complete", "reward", "close", "loaded", "show"), recorder.events);

        reward.showRewardAd(activity, "task", config("T1", "TOPON", ""), recorder, true);
        idle();
        // Index 7 follows the seven events above; the error text keeps TopOn's code and desc
        // format.
        assertEquals("error:code:4001, desc:empty placement id", recorder.events.get(7));
    }

    @Test
    public void rewardLoadsAgainAfterADestroyDuringALoad() {
        TopOnRewardAd reward = new TopOnRewardAd(activity);
        reward.showRewardAd(activity, "task", config("T1", "TOPON", "r-slot"), recorder, false);
        reward.onDestroy();
        // Exactly one "loaded" must arrive after the idle, even though a destroy came in the
        // middle of the first load.
        reward.showRewardAd(activity, "task", config("T1", "TOPON", "r-slot"), recorder, false);
        idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);
    }
}
