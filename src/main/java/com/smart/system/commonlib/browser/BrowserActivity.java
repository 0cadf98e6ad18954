/*
 * Shows a web page in its own activity, configured by a BrowserActivityParams passed in the
 * intent. start() puts the params under the "params" extra, and onCreate reads them back through
 * parseIntent. onCreate then styles the status bar and action bar, configures the CustomWebView
 * and loads the URL with either POST or GET. Back presses and the pause, resume and destroy
 * lifecycle calls are forwarded to the CustomWebView. The view reports events back through
 * WebViewCallback, and of these only the received title changes anything here.
 */
package com.smart.system.commonlib.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.databinding.CommonlibActivityBrowserBinding;

/**
 * 通用网页浏览器类
 */
public class BrowserActivity extends BaseActivity implements WebViewCallback {
    private CommonlibActivityBrowserBinding mBinding;
    private BrowserActivityParams mParams;

    /**
     * The URL is set as the intent data and the whole params object as the "params" extra, which
     * IntentParams reads back with getSerializableExtra; the two keys must stay equal. setPackage
     * keeps the intent inside this app.
     */
    public static void start(Context context, BrowserActivityParams params){
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setPackage(context.getPackageName());
        intent.setData(Uri.parse(params.getUrl()));
        intent.putExtra("params", params);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Web history comes first: while the page can go back, back only steps back one page. The
        // activity closes only when there is no history left. The toolbar back button at 79
        // instead finishes at once.
        if (mBinding.webview.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // parseIntent is protected, so a subclass can return its own IntentParams that reads extra
        // values.
        IntentParams intentParams = parseIntent(intent);
        mParams = intentParams.params;

        ImmersionBar.with(this)
                .statusBarColorInt(mParams.getStatusBarColorInt())
                .statusBarDarkFont(mParams.getStatusBarDarkFont())
                .navigationBarColorInt(Color.WHITE)
                .init();

        mBinding = CommonlibActivityBrowserBinding.inflate(getLayoutInflater());
        View rootView = mBinding.getRoot();
        setContentView(rootView);

        mBinding.btnBack.setOnClickListener((view)->{
            finish();
        });

        // The user agent and callback are set before onCreate and before the first load at 92–95,
        // so the first request carries the user agent and the first page events reach this
        // activity.
        mBinding.webview.setCustomWebViewParams(CustomWebViewParams.obtain()
                .setUserAgentString(mParams.getUserAgentString()));
        mBinding.webview.setWebViewCallback(this);
        mBinding.webview.onCreate();

        // The text zoom is a nullable Integer and is applied only when set; otherwise the WebView
        // keeps its default of 100 percent.
        if (mParams.getTextZoom() != null) {
            mBinding.webview.setTextZoom(mParams.getTextZoom());
        }

        // When post data is present, the page is POSTed and the HTTP headers are not sent.
        // getBytes() encodes the post data with the platform default charset.
        if (mParams.getPostData() != null) {
            mBinding.webview.postUrl(mParams.getUrl(), mParams.getPostData().getBytes());
        } else {
            mBinding.webview.loadUrl(mParams.getUrl(), mParams.getHttpHeaders());
        }

        // A title colour is applied only together with a fixed title. Without a fixed title,
        // onWebViewReceivedTitle fills in the page's title.
        if (mParams.getTitle() != null) {
            mBinding.actionBarTitle.setText(mParams.getTitle());
            if(mParams.getActionBarTitleColorInt() != null) {
                mBinding.actionBarTitle.setTextColor(mParams.getActionBarTitleColorInt());
            }
        }

        if(mParams.getActionBarBgColorInt() != null){
            mBinding.actionBar.setBackgroundColor(mParams.getActionBarBgColorInt());
        }

        if(mParams.getBtnBackColorInt() != null){
            mBinding.btnBack.setBackgroundTintList(ColorStateList.valueOf(mParams.getBtnBackColorInt()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed here, so mBinding must not be used after onDestroy.
        mBinding.webview.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.webview.onResume();
    }


    @Override
    public boolean onWebViewActivityStart(WebView webView, String scheme, String data) {
        return false;
    }

    @Override
    public void onWebViewPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void onWebViewPageFinished(WebView webView, String url) {

    }

    @Override
    public void onWebViewReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onWebViewReceivedTitle(WebView view, String title) {
        if (mParams.getTitle() == null && title != null && !title.startsWith("http")) {
            mBinding.actionBarTitle.setText(title);
        }
    }

    @Override
    public void onWebViewProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public boolean handleWebViewDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        return false;//由WebView组件去处理下载
    }

    /**
     * The default implementation reads only the "params" extra written by start().
     */
    protected IntentParams parseIntent(Intent intent) {
        return new IntentParams(intent);
    }

    public static class IntentParams {
        BrowserActivityParams params;

        public IntentParams(Intent intent) {
            params = (BrowserActivityParams) intent.getSerializableExtra("params");
        }
    }
}
