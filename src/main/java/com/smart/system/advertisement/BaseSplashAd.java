package com.smart.system.advertisement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smart.system.advertisement.config.AdDefaults;

/**
 * A splash loader. Once its load starts, a splash that has not appeared within
 * AdDefaults.splashTimeout times out: onTimeout, then the listener's onTimeout. Removing message
 * MSG_TIMEOUT from handler (as a splash that appears does) cancels that.
 */
public abstract class BaseSplashAd extends BaseAdLoader<Object> {
    protected static final int MSG_TIMEOUT = 100000001;

    protected JJAdManager.LoadSplashListener listener;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT && listener != null) {
                onTimeout();
                listener.onTimeout();
            }
        }
    };

    @Override
    protected void markLoadStart() {
        super.markLoadStart();
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, AdDefaults.splashTimeout);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(MSG_TIMEOUT);
    }

    public void onTimeout() {
    }
}
