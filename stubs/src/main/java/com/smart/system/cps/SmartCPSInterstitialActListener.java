// Stand-in for the SmartCPS SDK's interstitial listener (see SmartCPS).
package com.smart.system.cps;

public interface SmartCPSInterstitialActListener {
    void onActClick();

    void onActClose();

    void onActShow();

    void onError(String errorCode, String errorMessage);
}
