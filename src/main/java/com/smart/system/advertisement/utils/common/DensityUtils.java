/*
 * Converts between dp and px using the context's display density; pxToDp keeps the fraction, while
 * the other two round to whole pixels.
 */
package com.smart.system.advertisement.utils.common;

import android.content.Context;

public class DensityUtils {
    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28, and the cast truncates that to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
