// Stand-in for GDT's banner listener (com.qq.e.ads.banner2), an ad SDK that no registry serves:
// the callbacks the GroMore banner adapter overrides.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
