// Stand-in for TopOn/AnyThink's native ad (com.anythink.nativead.api.NativeAd), an ad SDK that no
// registry serves: one plain template (express) placeholder ad of a placement.
package com.anythink.nativead.api;

public class NativeAd {
    private final String placementId;
    private boolean destroyed;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isNativeExpress() {
        return !destroyed;
    }

    public void destory() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NativeAd{" + placementId + (destroyed ? ", destroyed}" : "}");
    }
}
