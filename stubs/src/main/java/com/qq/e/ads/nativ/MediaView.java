// Stand-in for GDT's video view (com.qq.e.ads.nativ.MediaView), an ad SDK that no registry serves:
// a plain frame the placeholder video is bound to.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
