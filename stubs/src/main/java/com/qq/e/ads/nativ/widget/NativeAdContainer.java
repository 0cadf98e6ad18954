// Stand-in for GDT's ad container (com.qq.e.ads.nativ.widget.NativeAdContainer), an ad SDK that no
// registry serves: a plain frame that holds a bound ad.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
