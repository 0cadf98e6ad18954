package com.smart.system.commonlib.browser;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Page events of a CustomWebView, for the screen that embeds it.
 */
public interface WebViewCallback {

    /**
     * A link of another scheme than http(s); true when handled here, false lets the web view
     * client start it.
     */
    boolean onWebViewActivityStart(WebView webView, String scheme, String data);

    void onWebViewPageStarted(WebView webView, String url, Bitmap favicon);

    void onWebViewPageFinished(WebView webView, String url);

    void onWebViewReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);

    void onWebViewReceivedTitle(WebView view, String title);

    void onWebViewProgressChanged(WebView view, int newProgress);

    /**
     * True when the download is handled here, false starts a DownLoadTask.
     */
    boolean handleWebViewDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
