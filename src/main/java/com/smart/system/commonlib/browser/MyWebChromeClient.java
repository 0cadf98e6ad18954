/*
 * Forwards WebChromeClient's progress and title events, unchanged, to the callback given at
 * construction. Other chrome events keep the platform's default handling.
 */
package com.smart.system.commonlib.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's progress and title to its callback.
 */
public class MyWebChromeClient extends WebChromeClient {

    public interface WebChromeClientCallback {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);
    }

    private final WebChromeClientCallback mCallback;

    /**
     * The callback must not be null: both overrides call it without a check.
     */
    public MyWebChromeClient(WebChromeClientCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mCallback.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mCallback.onReceivedTitle(view, title);
    }
}
