// Stand-in for GroMore's custom banner adapter base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner), an ad SDK that no registry serves.
// It keeps, in order, each callback the adapter makes to the mediation (getEvents); it runs a
// plain waterfall, so the bidding type is 0.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class MediationCustomBannerLoader {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public List<String> getEvents() {
        return events;
    }

    public abstract View getAdView();

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public int getBiddingType() {
        return 0;
    }

    public void callLoadSuccess() {
        events.add("loadSuccess");
    }

    public void callLoadSuccess(double ecpm) {
        events.add("loadSuccess:" + ecpm);
    }

    public void callLoadFail(int code, String message) {
        events.add("loadFail:" + code + ":" + message);
    }

    public void callBannerAdShow() {
        events.add("show");
    }

    public void callBannerAdClosed() {
        events.add("closed");
    }

    public void callBannerAdClick() {
        events.add("click");
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
