package com.smart.system.advertisement.report.record;

import android.content.Context;

/**
 * The ad record of the device: when an ad was last closed by its user, so the record is up to
 * date for the next request.
 */
public class AdRecordManager {
    private final Context context;

    private AdRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdRecordManager getInstance(Context context) {
        return new AdRecordManager(context);
    }

    public void update() {
        context.getSharedPreferences("jj_ad_record", Context.MODE_PRIVATE).edit()
                .putLong("update_time", System.currentTimeMillis()).apply();
    }
}
