// Stand-in for GDT's native ad listener (com.qq.e.ads.nativ), an ad SDK that no registry serves.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
