// Stand-in for Baidu mobads' feed ad manager (com.baidu.mobads.sdk.api.BaiduNativeManager), an ad
// SDK that no registry serves. A load answers, posted on the main thread, with one plain
// placeholder ad built from the slot id (a NativeResponse to render, or a rendered
// ExpressResponse), or fails when the slot id is empty.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;

    public interface FeedAdListener {
        void onLpClosed();

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg);
    }

    public BaiduNativeManager(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNativeFail(-1, "empty slot id");
            } else {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(posId)));
            }
        });
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNativeFail(-1, "empty slot id");
            } else {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, posId)));
            }
        });
    }
}
