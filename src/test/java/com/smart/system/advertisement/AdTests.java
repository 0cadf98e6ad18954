/*
 * Static helpers shared by the ad tests, plus a Recorder that implements six JJAdManager listener
 * interfaces and writes each callback as a short string into one ordered list, so a test can
 * compare a whole sequence with a single assertEquals. The looper helpers run posted work, and
 * idleFor also moves the clock forward so delayed tasks come due. records filters AdReporter's
 * global list, which callers clear before each test.
 */
package com.smart.system.advertisement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.report.AdReporter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Helpers for the ad tests: a live activity, the main looper, a view found by its text, and the
 * reporter's records of one step.
 */
public class AdTests {

    public static Activity activity() {
        // A plain Activity taken through create, start and resume, used to host ad views.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Advances the looper clock by ms and runs whatever comes due, such as a splash's timed
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The first view under root whose text starts with text, or null.
     */
    public static View findByText(View root, String text) {
        // A prefix match, so a label followed by more text, such as an id, is still found.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        // Depth-first in child index order, so the first match in that order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AdConfigData config(String adId, String partner, String slot) {
        // Only these three fields are set; every other field keeps its default.
        AdConfigData config = new AdConfigData();
        config.adId = adId;
        config.partner = partner;
        config.partnerPosId = slot;
        return config;
    }

    /**
     * The reporter's records that start with prefix, e.g. "request:B1".
     */
    public static List<String> records(String prefix) {
        List<String> found = new ArrayList<>();
        // The reporter's list is shared across tests, so results include anything not cleared
        // beforehand.
        for (String record : AdReporter.getRecords()) {
            if (record.startsWith(prefix)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Keeps, in order, each event of each ad listener, and the views handed over.
     */
    public static class Recorder implements JJAdManager.LoadSplashListener, JJAdManager.AdEventListener,
            JJAdManager.BannerAdListener, JJAdManager.FeedAdListener, JJAdManager.RewardListener,
            JJAdManager.ADNativeUnifiedListener {
        public final List<String> events = new ArrayList<>();
        public final List<AdBaseView> views = new ArrayList<>();
        public Intent closeIntent;

        /**
         * A null list is allowed so that failure callbacks can go through here too.
         */
        private void add(String event, List<AdBaseView> adViews) {
            events.add(event);
            if (adViews != null) {
                views.addAll(adViews);
            }
        }

        /**
         * Handed to the splash loader, which starts it on dismiss; it is null unless a test sets
         * closeIntent.
         */
        public Intent getSplashCloseIntent() {
            return closeIntent;
        }

        /**
         * Overloads from different listener interfaces share names such as "loaded" and
         * "exposure", so a sequence reads the same whichever listener kind a test used.
         */
        public void onAdLoaded() {
            events.add("loaded");
        }

        /**
         * Keeps the view as well, so tests can check its type.
         */
        public void onAdLoaded(AdBaseView adView) {
            views.add(adView);
            events.add("loaded");
        }

        public void onAdLoaded(AdConfigData adConfigData) {
            events.add("loaded");
        }

        public void onADExposure() {
            events.add("exposure");
        }

        public void onADExposure(String adType) {
            events.add("exposure:" + adType);
        }

        public void onAdExposure() {
            events.add("exposure");
        }

        public void onAdShow() {
            events.add("show");
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onTTAdClick() {
            events.add("ttClick");
        }

        public void onAdClose() {
            events.add("close");
        }

        public void onADDismissed() {
            events.add("dismissed");
        }

        public void onAdDismissed() {
            events.add("dismissed");
        }

        public void onAdSkip() {
            events.add("skip");
        }

        public void onTimeout() {
            events.add("timeout");
        }

        public void onGlobalTimeout() {
            events.add("globalTimeout");
        }

        public void onError() {
            events.add("error");
        }

        /**
         * Only the message is kept and the code is dropped, so expected strings carry the message
         * text.
         */
        public void onError(String code, String message) {
            events.add("error:" + message);
        }

        public void onError(AdConfigData adConfigData, String code, String msg) {
            events.add("error:" + msg);
        }

        public void onError(int code, String msg, AdConfigData adConfigData) {
            events.add("error:" + msg);
        }

        public void onVideoComplete() {
            events.add("complete");
        }

        public void onRewardVerify() {
            events.add("reward");
        }

        public void onDislike(AdBaseView adView) {
            events.add("dislike");
        }

        public void onLoadResult(List<AdBaseView> adViews, AdConfigData adConfigData, String code, String msg) {
            // A null list means failure and records the code; otherwise the count is recorded,
            // e.g. "views:2", and the views are kept.
            add(adViews == null ? "failed:" + code : "views:" + adViews.size(), adViews);
        }

        public void onPreLoadResult(boolean success, AdConfigData adConfigData, String code, String msg) {
            events.add("preloaded:" + success);
        }

        public void loadAdSuccess(List<AdBaseData> list, List<AdBaseView> listADViews) {
            add("success:" + listADViews.size(), listADViews);
        }

        public void loadAdSuccess(List<AdBaseView> listADViews) {
            add("template", listADViews);
        }

        public void removeView(AdBaseView adView) {
            events.add("remove");
        }
    }
}
