/*
 * Applies a custom font scale to Android resources in one of two ways. The first builds a separate
 * Context from a copy of the base configuration, leaving the base untouched. The second edits a
 * Resources object's own configuration in place.
 */
package com.smart.system.commonlib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

/**
 * @ClassName: FontScaleSetting
 * @Description: 系统字号修改类
 */
public class FontScaleSetting {

    static final String TAG = "CommonLib-FontScale";

    public static Context createConfigurationContext(String tag, Context base, float fontScale) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        Log.d(TAG, tag + ", createConfigurationContext config.fontScale=" + config.fontScale + ", fontScale:" + fontScale);
        config.fontScale = fontScale;
        Context ctx = base.createConfigurationContext(config);
        Log.d(TAG, tag + ", createConfigurationContext baseCtx:" + base + ", newCtx:" + ctx);
        return ctx;
    }

    /**
     * Writes into the configuration object held by res. updateConfiguration runs only when the
     * scale actually differs, which avoids a needless refresh of the resources.
     */
    public static void updateConfigFontScale(Resources res, float fontScale) {
        Configuration config = res.getConfiguration();
        if (config.fontScale != fontScale) { // 变化时才更新
            config.fontScale = fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

}
