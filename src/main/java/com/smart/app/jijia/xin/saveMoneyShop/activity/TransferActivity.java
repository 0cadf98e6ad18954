/*
 * Hop activity that tries a list of deep links in order and then closes. startActivity packs the
 * varargs into an extra and launches from the application context, which needs
 * FLAG_ACTIVITY_NEW_TASK. onCreate reads the array back and stops at the first link that
 * CommonUtils.tryStartAppByUri reports as opened. It calls finish whether or not any link worked.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;

/**
 * 应用内中间界面，依次尝试打开传入的deeplink后结束。
 */
public class TransferActivity extends Activity {
    private static final String TAG = "TransferActivity";
    private static final String EXTRA_DEEPLINKS = "deeplinks";

    public static void startActivity(String... deeplinks) {
        Context context = MyApplication.getInstance();
        DebugLogUtil.d(TAG, "startActivity");
        Intent intent = new Intent();
        intent.setClass(context, TransferActivity.class);
        intent.putExtra(EXTRA_DEEPLINKS,  deeplinks);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        DebugLogUtil.d(TAG, "onCreate intent:" + intent);
        // A missing intent or extra goes straight to finish, so nothing opens.
        if (intent != null) {
            String[] deeplinks = intent.getStringArrayExtra(EXTRA_DEEPLINKS);
            DebugLogUtil.d(TAG, "deeplinks:" + deeplinks);
            if (deeplinks != null) {
                // Tries the deeplinks in order and stops at the first one that opens.
                for (int i = 0; i < deeplinks.length; i++) {
                    String deeplink = deeplinks[i];
                    boolean ret = CommonUtils.tryStartAppByUri(this, deeplink);
                    DebugLogUtil.d(TAG, "ret:" + ret + ", deeplink:" + deeplink);
                    if (ret) {
                        break;
                    }
                }
            }
        }
        finish();
    }
}
