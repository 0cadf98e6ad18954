// Stand-in for Baidu mobads' interstitial listener (com.baidu.mobads.sdk.api), an ad SDK that no
// registry serves: the callbacks the interstitial wrapper overrides.
package com.baidu.mobads.sdk.api;

public interface InterstitialAdListener {
    void onAdClick(InterstitialAd interstitialAd);

    void onAdPresent();

    void onAdReady();

    void onAdDismissed();

    void onAdFailed(String reason);
}
