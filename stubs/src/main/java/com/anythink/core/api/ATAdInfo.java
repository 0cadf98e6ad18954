// Stand-in for TopOn/AnyThink's ad info (com.anythink.core.api.ATAdInfo), an ad SDK that no
// registry serves: names the placement the ad came from.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
