/*
 * Exercises the custom GDT banner and draw adapters in a real Robolectric activity and checks the
 * ordered event strings each adapter records. The banner test loads the ad, idles the main looper
 * so the load callback arrives, attaches the view, and clicks it by its visible text. The draw
 * test renders at a given size, attaches the view and lets looper time pass so the video can play.
 * Failure cases are checked through the same event list as "loadFail:code:message".
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import static com.smart.system.advertisement.AdTests.activity;
import static com.smart.system.advertisement.AdTests.findByText;
import static com.smart.system.advertisement.AdTests.idle;
import static com.smart.system.advertisement.AdTests.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.smart.system.advertisement.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GdtAdaptersTest {

    @Test
    public void bannerLoadsInAnActivityAndReportsItsEventsElseFails() {
        Activity activity = activity();
        GdtCustomerBanner banner = new GdtCustomerBanner();
        // Loading is asynchronous here, so getAdView and the event list only hold the result after
        // idle() drains the looper.
        banner.load(activity, new AdSlot(), new MediationCustomServiceConfig("g-slot"));
        idle();
        View view = banner.getAdView();
        activity.setContentView(view);
        // findByText matches the exact visible text, which includes the slot id from the config,
        // so a different slot id changes the lookup.
        findByText(view, "广点通横幅广告 g-slot").performClick();
        findByText(view, "×").performClick();
        assertEquals(Arrays.asList("loadSuccess", "show", "click", "closed"), banner.getEvents());
        banner.onDestroy();
        // Destroy takes effect once the looper runs, and after that getAdView answers null.
        idle();
        assertNull(banner.getAdView());

        GdtCustomerBanner noSlot = new GdtCustomerBanner();
        // An empty slot id and a non-Activity context each fail with their own code and message,
        // and neither reports a success first.
        noSlot.load(activity, new AdSlot(), new MediationCustomServiceConfig(""));
        GdtCustomerBanner noActivity = new GdtCustomerBanner();
        noActivity.load(RuntimeEnvironment.getApplication(), new AdSlot(), new MediationCustomServiceConfig("g-slot"));
        idle();
        assertEquals(Arrays.asList("loadFail:5004:empty slot id"), noSlot.getEvents());
        assertEquals(Arrays.asList("loadFail:-1:context is not Activity"), noActivity.getEvents());
    }

    @Test
    public void drawAdRendersAtItsSizeAndForwardsClicksExposureAndVideo() {
        Activity activity = activity();
        // The last two arguments are the render size, reported as floats: 1080 and 1920 become
        // "1080.0x1920.0". In this test the int 2 gives a video ad and 1, below, a picture ad.
        GdtDrawAd video = new GdtDrawAd(activity, new NativeUnifiedADData("d-slot", 2), new GdtCustomerDraw(), new VideoOption(), 1080, 1920);
        video.render();
        View view = video.getExpressView();
        activity.setContentView(view);
        idle();
        findByText(view, "查看详情").performClick();
        // Five seconds of looper time lets playback finish, which adds videoCompleted after the
        // click.
        idleFor(5000);
        assertEquals(Arrays.asList("renderSuccess:1080.0x1920.0", "show", "videoStart", "click", "videoCompleted"), video.getEvents());
        // A video ad shows the media view and hides the info view.
        assertEquals(View.VISIBLE, view.findViewById(R.id.gdt_media_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_info_view).getVisibility());

        // A picture ad shows its poster; destroyed, the ad is no longer ready.
        GdtDrawAd picture = new GdtDrawAd(activity, new NativeUnifiedADData("d-slot", 1), new GdtCustomerDraw(), new VideoOption(), 720, 1280);
        assertEquals(View.VISIBLE, picture.getExpressView().findViewById(R.id.img_poster).getVisibility());
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_READY, picture.isReadyCondition());
        // isReadyCondition moves from ready to not ready only after destroy and an idle.
        picture.onDestroy();
        idle();
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY, picture.isReadyCondition());
    }
}
