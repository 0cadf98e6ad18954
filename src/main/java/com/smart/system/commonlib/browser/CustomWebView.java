/*
 * Wraps a WebView together with a progress bar and an error view, all inflated from a layout. It
 * installs MyWebViewClient and MyWebChromeClient, which both call back into this class. Each
 * client event is first handled here (progress bar, error page) and then passed to the optional
 * WebViewCallback in mWebViewCallback. For downloads, the callback decides first, and DownLoadTask
 * handles whatever it declines. The host must call onCreate to install the download listener,
 * forward onPause, onResume and onDestroy, and set params and the callback before loading a page.
 */
package com.smart.system.commonlib.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.download.DownLoadTask;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.uikit.widget.CommonErrorView;

import java.util.Map;

public class CustomWebView extends FrameLayout implements MyWebViewClient.WebViewClientCallback,
        MyWebChromeClient.WebChromeClientCallback {

    static final String TAG = "CustomWebView";

    private ProgressBar mProgressBar;
    private final WebView mWebView;
    private CommonErrorView mErrorPage;
    private WebViewCallback mWebViewCallback;
    private MyWebViewClient mMyWebViewClient;
    private MyWebChromeClient mMyWebChromeClient;
    @Nullable
    private CustomWebViewParams mParams;

    /**
     * There is only the (Context, AttributeSet) constructor, so this view is meant to be created
     * from XML. inflate attaches the layout to this FrameLayout, which lets the findViewById calls
     * below find its children.
     */
    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.commonlib_custom_web_view, this);
        mWebView = findViewById(R.id.wv);
        mProgressBar = findViewById(R.id.webview_progress_bar);
        mErrorPage = findViewById(R.id.errorView);
        mMyWebChromeClient = new MyWebChromeClient(this);
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mMyWebViewClient = new MyWebViewClient(context, this);
        mWebView.setWebViewClient(mMyWebViewClient);
        setWebViewSettings();


    }

    private void reloadWhenClickErrorPage() {
        // Retry only acts while the error view shows a load error. With no network, a toast is shown
        // and the error page stays.
        if (mErrorPage.getState() == CommonErrorView.STATE_LOAD_ERROR) {
            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                mWebView.reload();
                mErrorPage.hideSelf();
            } else {
                Toast.makeText(getContext(), "请检查网络设置", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setWebViewSettings() {
        // getDir creates the private "database" directory if needed, and its path is used as the
        // geolocation database path.
        final String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // File URLs may be loaded, but scripts in them cannot read other file URLs or other
        // origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setDefaultTextEncodingName("utf-8");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content. Third-party cookies,
            // cookies on file URLs and cookies in general are accepted, but only on API 21 and
            // above.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            CookieManager.setAcceptFileSchemeCookies(true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        // When this runs from the constructor, mParams has not been set yet, so the user agent
        // comes from setCustomWebViewParams.
        if (mParams != null && !TextUtils.isEmpty(mParams.getUserAgentString())) {
            settings.setUserAgentString(mParams.getUserAgentString());
        }
    }

    private void showErrorPage() {
        // Clicking the error page calls reloadWhenClickErrorPage, which reloads only when a
        // network is available.
        mErrorPage.showLoadErrorPage("加载失败，点击重试", CommonErrorView.DRAW_RES_LOAD_FAIL, new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadWhenClickErrorPage();
            }
        });
    }

    public CommonErrorView getErrorView() {
        return mErrorPage;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object o, String name) {
        mWebView.addJavascriptInterface(o, name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(@NonNull String url, @NonNull Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Returns the callback's answer on whether it handled opening the scheme; with no callback it
     * returns false.
     */
    @Override
    public boolean onActivityStart(String scheme, String data) {
        if (mWebViewCallback != null) {
            return mWebViewCallback.onWebViewActivityStart(mWebView, scheme, data);
        } else {
            return false;
        }
    }

    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            // The error page is hidden because it belonged to the page being left. Returning true
            // tells the activity that the back press was consumed.
            mWebView.goBack();
            mErrorPage.hideSelf();
            return true;
        }
        return false;
    }

    public void onCreate() {
        // Without this call the WebView has no download listener. The callback is read when a
        // download starts, so it may be set before or after onCreate.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.d(TAG, "onDownloadStart url[%s], userAgent[%s], contentDisposition[%s], mimetype[%s] contentLength[%d]",
                        url, userAgent, contentDisposition, mimetype, contentLength);
                // The callback returns true to take over the download. When it returns false, or
                // there is no callback, a DownLoadTask is started with the url and mimetype.
                boolean isCustomDownloadHandle = mWebViewCallback != null ?
                        mWebViewCallback.handleWebViewDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
                        : false;
                if (!isCustomDownloadHandle) {
                    DownLoadTask downloadTask = new DownLoadTask(url, mimetype);
                    downloadTask.download();
                }
            }
        });
    }

    public void onDestroy() {

        mWebView.destroy();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onWebViewPageFinished(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onWebViewPageStarted(webView, url, favicon);
        }
    }

    public void onPause() {

        mWebView.onPause();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden with INVISIBLE, so it keeps its layout space. At, for example,
        // 45 the bar is shown and set to 45.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }

        if (mWebViewCallback != null) {
            mWebViewCallback.onWebViewProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        LogUtil.d(TAG, "onReceivedError errorCode:%d description:%s failingUrl:%s getUrl:%s getOriginalUrl:%s"
                , errorCode, description, failingUrl, webView.getUrl(), webView.getOriginalUrl());
        //当前显示的网页，加载出问题了，则显示错误提醒页面
        if (failingUrl != null && (failingUrl.equals(webView.getUrl()) || failingUrl.equals(webView.getOriginalUrl()))) {
            showErrorPage();
        } else {
            LogUtil.d(TAG, "onReceivedError 出错的url与WebView当前加载的url不一致");
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        LogUtil.d(TAG, "onReceivedHttpError mWebViewCallback:" + mWebViewCallback);
        if (mWebViewCallback != null) {
            mWebViewCallback.onWebViewReceivedHttpError(webView, request, errorResponse);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onWebViewReceivedTitle(webView, title);
        }

    }

    public void onResume() {
        mWebView.onResume();
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    /**
     * Only the user agent is read from the params. A null or empty user agent leaves the WebView's
     * current one unchanged.
     */
    public void setCustomWebViewParams(CustomWebViewParams params) {
        mParams = params;
        // The settings were applied in the constructor before any params existed
        if (params != null && !TextUtils.isEmpty(params.getUserAgentString())) {
            mWebView.getSettings().setUserAgentString(params.getUserAgentString());
        }
    }

    public void setTextZoom(int textZoom) {
        // The zoom is a percentage of the normal text size, so 150 makes text one and a half times
        // larger.
        mWebView.getSettings().setTextZoom(textZoom);
    }

    public void setWebViewCallback(WebViewCallback webviewCallback) {
        mWebViewCallback = webviewCallback;
    }

    /**
     * Gives callers the inner WebView for anything not wrapped here. Calls made directly on it
     * bypass the error page and progress handling.
     */
    public final WebView getWebView() {
        return mWebView;
    }
}
