/*
 * Routes a WebView's URL loads. http and https pages load in place. Any other scheme is offered to
 * the callback and, if the callback declines, turned into an Intent and started; the WebView's own
 * load is cancelled either way. Page start, finish and error events go to the same callback.
 */
package com.smart.system.commonlib.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.util.LogUtil;

/**
 * Keeps http(s) links in the web view and hands other schemes out, first to the callback, then to
 * the app that takes them.
 */
public class MyWebViewClient extends WebViewClient {
    static final String TAG = "MyWebViewClient";

    public interface WebViewClientCallback {
        boolean onActivityStart(String scheme, String data);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    private final Context mContext;
    private final WebViewClientCallback mCallback;

    public MyWebViewClient(Context context, WebViewClientCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL with no scheme gives null here, which fails both tests and takes the non-web
        // route.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // True from the callback means it handled the link itself, and no intent is built.
        if (!mCallback.onActivityStart(scheme, url)) {
            Intent intent = CommonUtils.parseUri(url);
            if (intent != null) {
                // As in the app's browser: a page may open only browsable activities, never name one.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            // The intent is null here when parseUri gave none; whatever startActivity does then,
            // its result is only logged.
            boolean started = CommonUtils.startActivity(mContext, intent);
            LogUtil.d(TAG, "shouldOverrideUrlLoading %s started:%s", url, started);
        }
        // Returning true cancels the WebView's own load for every non-http(s) URL, whether or not
        // an app was started.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mCallback.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mCallback.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mCallback.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mCallback.onReceivedHttpError(view, request, errorResponse);
    }
}
