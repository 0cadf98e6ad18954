/*
 * Checks the layouts that the Baidu native views build, how they size their pictures, and how they
 * release themselves. The feed test gives JJAdManager a JSON config in which each entry maps a
 * spot id and a type t to a BMOB source and slot. It then requests one feed per type and inspects
 * the views the recorder receives, along with the static reporter records. The banner test runs at
 * xxhdpi to show that the dp-to-pixel conversion happens once. The last test ties an image's tag
 * to its page's destruction, and a caller's refresh message to the banner's destroy.
 */
package com.smart.system.advertisement.baidunative;

import static com.smart.system.advertisement.AdTests.activity;
import static com.smart.system.advertisement.AdTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdTests;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.baidu.BaiduFeedAd;
import com.smart.system.advertisement.report.AdReporter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaiduNativeViewsTest {
    private final AdTests.Recorder recorder = new AdTests.Recorder();

    @Test
    public void selfRenderedFeedTakesTheLayoutOfTheSpotsTypeAndReportsItsEvents() {
        Activity activity = activity();
        AdReporter.getRecords().clear();
        // Both spots share a slot and differ only in type, 12 and 5, so the layout choice rests on
        // the type alone.
        JJAdManager.getInstance().init(activity, "{\"data\":["
                + "{\"i\":\"N12\",\"t\":12,\"sourceArr\":[{\"i\":\"BMOB\",\"si\":\"n-slot\"}]},"
                + "{\"i\":\"N5\",\"t\":5,\"sourceArr\":[{\"i\":\"BMOB\",\"si\":\"n-slot\"}]}]}");
        AdPosition position = new AdPosition.Builder().setWidth(360).setHeight(250).build();
        JJAdManager.getInstance().getFeedAdView(activity, "list", "N12", 1, true, recorder, position);
        JJAdManager.getInstance().getFeedAdView(activity, "list", "N5", 1, true, recorder, position);
        idle();
        // Each request delivers one view, reported as "success:1".
        assertEquals(Arrays.asList("success:1", "success:1"), recorder.events);

        // Type 12: picture left, title and description right, no close.
        AdBaseView left = recorder.views.get(0);
        assertEquals(View.VISIBLE, left.findViewById(R.id.bmob_ad_leftimage).getVisibility());
        assertEquals(View.GONE, left.findViewById(R.id.bmob_ad_bigimage).getVisibility());
        assertEquals("百度广告 n-slot", ((TextView) left.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("广告位 n-slot", ((TextView) left.findViewById(R.id.ad_desc)).getText().toString());
        assertEquals(View.GONE, left.findViewById(R.id.left_logo2).getVisibility());

        // Any other type: the big picture, sized 16:9 to the width, with a close button.
        AdBaseView big = recorder.views.get(1);
        assertEquals(View.VISIBLE, big.findViewById(R.id.bmob_ad_bigimage).getVisibility());
        View image = big.findViewById(R.id.native_image);
        // The width rounds half up from dp to pixels. At density 1.0, 360 dp is 360 px, and the
        // picture is 360 * 9 / 16 = 202 px high after integer division.
        int widthPx = (int) (360 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(widthPx * 9 / 16, image.getLayoutParams().height);
        activity.setContentView(big);
        big.findViewById(R.id.bmob_ad_bigimage).performClick();
        big.findViewById(R.id.native_close).performClick();
        // Closing reports "remove" to the listener and clears the view's content, so native_image
        // no longer resolves.
        assertEquals(Arrays.asList("success:1", "success:1", "remove"), recorder.events);
        assertNull(big.findViewById(R.id.native_image));
        // The first four records are the request and load pairs of the two feeds, so N5's
        // exposure, click and close sit at indices 4 to 6.
        assertEquals(Arrays.asList("exposure:N5:BMOB:list", "click:N5:BMOB:list", "close:N5:BMOB:list"),
                AdReporter.getRecords().subList(4, 7));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerWithNoSizeTakesItsPictureSizeFromTheScreenWidthConvertedOnce() {
        Activity activity = activity();
        BaiduNativeBannerView banner = new BaiduNativeBannerView(activity, AdTests.config("B1", "BMOB", "b-slot"), "home", null);
        banner.setLayoutSize(new AdPosition.Builder().build());
        float density = activity.getResources().getDisplayMetrics().density;
        int screenDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        // A quarter of the screen's width high, 40 dp wider than high.
        int heightDp = (int) (screenDp * 0.25f);
        assertEquals((int) (heightDp * density + 0.5f), banner.iconImage.getLayoutParams().height);
        assertEquals((int) ((heightDp + 40) * density + 0.5f), banner.iconImage.getLayoutParams().width);
    }

    @Test
    public void feedImagesAreReleasedWithTheirPageAndABannerRenderedAgainKeepsItsRefresh() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = page.get();
        new BaiduFeedAd().loadNativeFeed(activity, "list", AdTests.config("N1", "BMOB", "n-slot"), new AdPosition.Builder().build(), recorder, null);
        idle();
        AdBaseView feed = recorder.views.get(0);
        View image = feed.findViewById(R.id.native_image);
        // A loaded feed image carries a non-null tag until its page is destroyed.
        assertNotNull(image.getTag());

        // The banner is on screen when the caller hands in its next refresh message.
        BaiduNativeBannerView banner = new BaiduNativeBannerView(activity, AdTests.config("B1", "BMOB", "b-slot"), "home", null);
        activity.setContentView(banner);
        Handler handler = new Handler(Looper.getMainLooper());
        // The caller queues its refresh message before renderAd. Rendering must leave the message
        // in place, and onDestroy must remove it.
        handler.sendEmptyMessageDelayed(7, 30000);
        // The banner reuses the feed's partner ad, cast to NativeResponse.
        banner.renderAd((NativeResponse) feed.getPartnerAd(), new AdPosition.Builder().build(), true, handler, 7);
        assertTrue(handler.hasMessages(7));
        banner.onDestroy();
        assertFalse(handler.hasMessages(7));

        // Destroying the page through its controller releases the feed image and clears its tag.
        page.destroy();
        assertNull(image.getTag());
    }
}
