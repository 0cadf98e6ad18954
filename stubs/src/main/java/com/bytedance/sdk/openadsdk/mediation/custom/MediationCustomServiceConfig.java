// Stand-in for GroMore's custom adapter config (com.bytedance.sdk.openadsdk.mediation.custom), an
// ad SDK that no registry serves: the ad network slot id the mediation hands an adapter.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;

    public MediationCustomServiceConfig(String adnNetworkSlotId) {
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }
}
