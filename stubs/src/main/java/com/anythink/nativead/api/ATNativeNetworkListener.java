// Stand-in for TopOn/AnyThink's native load listener (com.anythink.nativead.api), an ad SDK that no
// registry serves.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
