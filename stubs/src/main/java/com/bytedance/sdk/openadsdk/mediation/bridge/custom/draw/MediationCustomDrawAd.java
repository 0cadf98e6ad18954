// Stand-in for GroMore's custom draw ad base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw), an ad SDK that no registry serves.
// It keeps, in order, each callback the adapter's ad makes to the mediation (getEvents).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike GroMore's base, which passes each call to the mediation, this stub only appends a text
 * tag to the events list; for example, callRenderSuccess(720, 1280) with setExpressAd(true) adds
 * "renderSuccess:720.0x1280.0:express".
 */
public abstract class MediationCustomDrawAd {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private boolean expressAd;

    public List<String> getEvents() {
        return events;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public abstract View getExpressView();

    public abstract void render();

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public void callRenderSuccess(float width, float height) {
        events.add("renderSuccess:" + width + "x" + height + (expressAd ? ":express" : ""));
    }

    public void callAdClick() {
        events.add("click");
    }

    public void callAdShow() {
        events.add("show");
    }

    public void callVideoStart() {
        events.add("videoStart");
    }

    public void callVideoPause() {
        events.add("videoPause");
    }

    public void callVideoResume() {
        events.add("videoResume");
    }

    public void callVideoCompleted() {
        events.add("videoCompleted");
    }

    public void callVideoError(int code, String message) {
        events.add("videoError:" + code + ":" + message);
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
