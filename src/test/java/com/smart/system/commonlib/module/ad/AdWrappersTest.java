/*
 * Tests BannerAdWrapper and FeedAdWrapper on top of JJAdManager using AdTests helpers. setUp
 * clears AdReporter records, creates a test activity whose content is a LinearLayout page, and
 * configures two spots, B1 with type 6 and F1 with type 5, each with one BMOB source slot. Tests
 * collect listener calls into events and delivered views into views, run idle() so loads complete,
 * and compare AdReporter records, which join event, spot, source and page name with colons.
 * ActivityAdBindingManager's lifecycle calls end the ads tied to the activity.
 */
package com.smart.system.commonlib.module.ad;

import static com.smart.system.advertisement.AdTests.activity;
import static com.smart.system.advertisement.AdTests.findByText;
import static com.smart.system.advertisement.AdTests.idle;
import static com.smart.system.advertisement.AdTests.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.baidunative.BaiduExpressFeedView;
import com.smart.system.advertisement.report.AdReporter;
import com.smart.system.commonlib.FnRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    private final List<String> events = new ArrayList<>();
    private final List<AdBaseView> views = new ArrayList<>();
    private Activity activity;
    private LinearLayout page;

    @Before
    public void setUp() {
        AdReporter.getRecords().clear();
        activity = activity();
        page = new LinearLayout(activity);
        activity.setContentView(page);
        JJAdManager.getInstance().init(activity, "{\"data\":["
                + "{\"i\":\"B1\",\"t\":6,\"sourceArr\":[{\"i\":\"BMOB\",\"si\":\"b-slot\",\"ai\":\"app\"}]},"
                + "{\"i\":\"F1\",\"t\":5,\"sourceArr\":[{\"i\":\"BMOB\",\"si\":\"f-slot\",\"ai\":\"app\"}]}]}");
    }

    /**
     * removeView must receive the most recently delivered view.
     */
    private FeedAdWrapper.FeedAdListenerAdapter feedCallback() {
        return new FeedAdWrapper.FeedAdListenerAdapter() {
            @Override
            public void loadAdSuccess(List<AdBaseView> adViews, List<AdBaseData> adsDataList) {
                // A null view list counts as zero views.
                events.add("success:" + (adViews == null ? 0 : adViews.size()));
                if (adViews != null) {
                    views.addAll(adViews);
                }
            }

            @Override
            public void removeView(AdBaseView adView) {
                events.add("remove");
                assertSame(views.get(views.size() - 1), adView);
            }
        };
    }

    @Test
    public void bannerEventsReachTheCallerAndThePagesDestroyEndsTheBanner() {
        BannerAdWrapper.getBannerAd(activity, "home", "B1", new AdPosition.Builder().setWidth(360).build(), new BannerAdWrapper.BannerAdListenerAdapter() {
            @Override
            public void onAdLoaded(AdBaseView bannerView) {
                views.add(bannerView);
            }

            @Override
            public void onADExposure(String adType) {
                events.add("exposure:" + adType);
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        // Runs posted work so onAdLoaded has fired.
        idle();
        AdBaseView banner = views.get(0);
        page.addView(banner);
        // A click on the ad layout yields an exposure, reported with the source id, followed by
        // the click.
        banner.findViewById(R.id.native_layout).performClick();
        assertEquals(Arrays.asList("exposure:BMOB", "click"), events);

        // Pause and resume leave the banner intact; only destroy empties it.
        ActivityAdBindingManager.getInstance().handleActivityOnPause(activity);
        ActivityAdBindingManager.getInstance().handleActivityOnResume(activity);
        ActivityAdBindingManager.getInstance().handleActivityOnDestroy(activity);
        assertEquals(0, banner.getChildCount());

        // A banner of a type-6 spot can be closed by its user.
        views.clear();
        // Index 2 follows the exposure and click above; the close button also writes one close
        // record.
        BannerAdWrapper.getBannerAd(activity, "home", "B1", new AdPosition.Builder().build(), new BannerAdWrapper.BannerAdListenerAdapter() {
            @Override
            public void onAdLoaded(AdBaseView bannerView) {
                views.add(bannerView);
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        idle();
        views.get(0).findViewById(R.id.native_close).performClick();
        assertEquals("close", events.get(2));
        assertEquals(Arrays.asList("close:B1:BMOB:home"), records("close"));
    }

    @Test
    public void feedComesFromThePreloadedCacheThenFromBaiduAndADislikedAdIsRemoved() {
        List<Boolean> preloaded = new ArrayList<>();
        AdPosition position = new AdPosition.Builder().setWidth(360).build();
        // A preload reports true and writes one request record.
        FeedAdWrapper.preloadFeedAd(activity, "list", "F1", position, new FnRunnable<Boolean>() {
            @Override
            public void call(Boolean success) {
                preloaded.add(success);
            }
        });
        idle();
        assertEquals(Arrays.asList(true), preloaded);
        assertEquals(Arrays.asList("request:F1:BMOB:list:1"), records("request"));

        // The preloaded ad answers without a request; the next one is asked of Baidu.
        FeedAdWrapper.getFeedAd(activity, "list", "F1", position, feedCallback());
        assertEquals(Arrays.asList("success:1"), events);
        assertEquals(1, records("request").size());
        FeedAdWrapper.getFeedAd(activity, "list", "F1", position, feedCallback());
        idle();
        assertEquals(Arrays.asList("success:1", "success:1"), events);
        assertEquals("request:F1:BMOB:list:3", records("request").get(1));

        // The second delivered view is the newly loaded feed. Clicking its text and then "×"
        // removes it from the page, and the last three records are its exposure, click and close.
        BaiduExpressFeedView feed = (BaiduExpressFeedView) views.get(1);
        page.addView(feed);
        findByText(feed, "百度模板广告 f-slot").performClick();
        findByText(feed, "×").performClick();
        assertEquals(Arrays.asList("success:1", "success:1", "remove"), events);
        assertNull(feed.getParent());
        assertEquals(Arrays.asList("exposure:F1:BMOB:list", "click:F1:BMOB:list", "close:F1:BMOB:list"),
                AdReporter.getRecords().subList(AdReporter.getRecords().size() - 3, AdReporter.getRecords().size()));

        // A spot with no source answers at once with no views.
        FeedAdWrapper.getFeedAd(activity, "list", 360, 0, "none", feedCallback());
        idle();
        assertEquals("success:0", events.get(3));
        assertTrue(views.get(0).getChildCount() > 0);
        ActivityAdBindingManager.getInstance().handleActivityOnDestroy(activity);
        assertEquals(0, views.get(0).getChildCount());
    }
}
