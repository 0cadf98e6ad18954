// Stand-in for Baidu mobads' splash listener (com.baidu.mobads.sdk.api), an ad SDK that no registry
// serves: the callbacks the app's splash wrapper overrides.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onLpClosed();
}
