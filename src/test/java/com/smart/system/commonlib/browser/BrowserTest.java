/*
 * Tests BrowserActivity and CustomWebView against Robolectric's WebView shadow. open() goes
 * through BrowserActivity.start, checks that the started intent targets BrowserActivity, and
 * builds the activity from that intent, so the params reach the activity only through the intent.
 * The other tests drive CustomWebView directly by calling the WebViewClient, WebChromeClient and
 * DownloadListener it installed, which they read back from the shadow. Recorder stands in for
 * WebViewCallback: it logs each callback in order and returns settable answers for the
 * activity-start and download questions. One test swaps in ShadowPostingWebView to capture postUrl
 * arguments.
 */
package com.smart.system.commonlib.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.R;
import com.smart.system.uikit.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /** Keeps the POST that the framework's WebView would send. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Both fields stay null until postUrl is called; the base shadow's load tracking is left
         * untouched, so getLastLoadedUrl still shows whether loadUrl ran.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** Records the events in order; answers the two questions with the given values. */
    static class Recorder implements WebViewCallback {
        final List<String> events = new ArrayList<>();
        /**
         * When true, the callback claims the link and the view must not start an activity itself.
         */
        boolean handleActivity;
        /**
         * When true, the callback claims the download and no DownloadManager request is made.
         */
        boolean handleDownload;

        public boolean onWebViewActivityStart(WebView v, String scheme, String data) {
            events.add("activity " + scheme + " " + data);
            return handleActivity;
        }

        public void onWebViewPageStarted(WebView v, String url, Bitmap favicon) {
            events.add("started " + url);
        }

        public void onWebViewPageFinished(WebView v, String url) {
            events.add("finished " + url);
        }

        public void onWebViewReceivedHttpError(WebView v, WebResourceRequest r, WebResourceResponse e) {
            events.add("httpError " + e.getStatusCode());
        }

        public void onWebViewReceivedTitle(WebView v, String title) {
            events.add("title " + title);
        }

        public void onWebViewProgressChanged(WebView v, int progress) {
            events.add("progress " + progress);
        }

        public boolean handleWebViewDownloadStart(String url, String ua, String cd, String mime, long length) {
            events.add("download " + url);
            return handleDownload;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialises the library's shared app state with the test application and the string
        // "test" before each test.
        CommonApp.getInstance().init(app, "test");
    }

    private BrowserActivity open(BrowserActivityParams params) {
        // Started from the application, so the shadow records the intent instead of launching
        // anything.
        BrowserActivity.start(app, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the page load and
        // toolbar styling have already run.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(BrowserActivity activity) {
        // The framework WebView is owned by CustomWebView, found by the R.id.webview id.
        return ((CustomWebView) activity.findViewById(R.id.webview)).getWebView();
    }

    @Test
    public void browserLoadsWithHeadersShowsTheParamsAndBackWalksHistory() {
        // Colors are ARGB ints. Without post data the URL is loaded with the given headers, and
        // the text zoom and user agent are applied to the settings.
        BrowserActivity activity = open(BrowserActivityParams.obtain().setUrl("http://shop.example/item")
                .setTitle("商品详情").setActionBarTitleColorInt(0xFF112233).setActionBarBgColorInt(0xFF445566)
                .setStatusBarColorInt(0xFF778899).setStatusBarDarkFont(false).setTextZoom(120)
                .setUserAgentString("shop-ua").setHttpHeaders(Collections.singletonMap("X-Token", "t1")));
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals("http://shop.example/item", web.getLastLoadedUrl());
        assertEquals("t1", web.getLastAdditionalHttpHeaders().get("X-Token"));
        assertEquals(120, webView(activity).getSettings().getTextZoom());
        assertEquals("shop-ua", webView(activity).getSettings().getUserAgentString());
        TextView title = activity.findViewById(R.id.actionBarTitle);
        assertEquals("商品详情", title.getText().toString());
        assertEquals(0xFF112233, title.getCurrentTextColor());
        assertEquals(0xFF778899, activity.getWindow().getStatusBarColor());
        // setStatusBarDarkFont(false) leaves the LIGHT_STATUS_BAR bit clear.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // a page title never replaces the given one
        shadowOf(webView(activity)).getWebChromeClient().onReceivedTitle(webView(activity), "页面");
        assertEquals("商品详情", title.getText().toString());

        // Back goes back in WebView history while it can, and the activity stays open; with no
        // history left, back finishes the activity.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowPostingWebView.class)
    public void postDataMakesAPostWithoutHeadersAndThePageTitleIsShown() {
        // With post data the page is posted with the string's bytes and loadUrl never runs, so the
        // headers are not sent.
        BrowserActivity activity = open(BrowserActivityParams.obtain().setUrl("http://shop.example/pay")
                .setPostData("a=1&b=2").setHttpHeaders(Collections.singletonMap("X-Token", "t1")));
        ShadowPostingWebView web = Shadow.extract(webView(activity));
        assertEquals("http://shop.example/pay", web.postedUrl);
        assertEquals("a=1&b=2", new String(web.postedData));
        assertNull(web.getLastLoadedUrl());

        TextView title = activity.findViewById(R.id.actionBarTitle);
        // With no given title, a page title equal to the URL shows as empty text, while a real
        // page title is shown.
        web.getWebChromeClient().onReceivedTitle(webView(activity), "http://shop.example/pay");
        assertEquals("", title.getText().toString());
        web.getWebChromeClient().onReceivedTitle(webView(activity), "支付");
        assertEquals("支付", title.getText().toString());
    }

    @Test
    public void customWebViewHandsPageEventsProgressAndDownloadsToItsCallback() {
        // Built with null attributes. The callback is set before onCreate, which installs the
        // clients the test reads.
        CustomWebView view = new CustomWebView(app, null);
        Recorder recorder = new Recorder();
        view.setWebViewCallback(recorder);
        view.onCreate();
        WebView wv = view.getWebView();
        ShadowWebView web = shadowOf(wv);
        ProgressBar bar = view.findViewById(R.id.webview_progress_bar);

        // The bar shows during loading with the reported value, 40 here, and turns INVISIBLE
        // rather than GONE at 100.
        web.getWebViewClient().onPageStarted(wv, "http://a.example/", null);
        web.getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onReceivedTitle(wv, "标题");
        web.getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        web.getWebViewClient().onPageFinished(wv, "http://a.example/");
        // An HTTP error, even with a null request, only reaches the callback; the error view stays
        // GONE.
        web.getWebViewClient().onReceivedHttpError(wv, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.GONE, view.getErrorView().getVisibility());

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A claimed download makes no request; a declined one queues exactly one DownloadManager
        // request carrying the URL and MIME type.
        recorder.handleDownload = true;
        web.getDownloadListener().onDownloadStart("http://a.example/a.apk", "ua", "", "application/vnd.android.package-archive", 10);
        assertEquals(0, shadowOf(dm).getRequestCount());
        recorder.handleDownload = false;
        web.getDownloadListener().onDownloadStart("http://a.example/b.apk", "ua", "", "application/vnd.android.package-archive", 10);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("http://a.example/b.apk", shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());

        // Every event reached the callback in order, including both downloads, whichever way the
        // callback answered.
        assertEquals(java.util.Arrays.asList("started http://a.example/", "progress 40", "title 标题", "progress 100",
                "finished http://a.example/", "httpError 404", "download http://a.example/a.apk",
                "download http://a.example/b.apk"), recorder.events);
    }

    @Test
    public void webLinksStayAndOtherSchemesGoToTheCallbackThenToTheirApp() {
        CustomWebView view = new CustomWebView(app, null);
        Recorder recorder = new Recorder();
        view.setWebViewCallback(recorder);
        WebView wv = view.getWebView();
        WebViewClient client = shadowOf(wv).getWebViewClient();
        ComponentName target = new ComponentName(app.getPackageName(), "demo.Target");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("demo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);

        // http(s) links return false, so the WebView loads them itself, and the callback is not
        // asked.
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://a.example/x"));
        assertTrue(recorder.events.isEmpty());
        // For another scheme the callback gets the scheme and the full URL. If it returns true
        // nothing starts; if false a VIEW intent is started. Either way the client returns true.
        recorder.handleActivity = true;
        assertTrue(client.shouldOverrideUrlLoading(wv, "demo://page"));
        assertNull(shadowOf(app).getNextStartedActivity());
        recorder.handleActivity = false;
        assertTrue(client.shouldOverrideUrlLoading(wv, "demo://page"));
        assertEquals("demo://page", shadowOf(app).getNextStartedActivity().getDataString());
        // a page cannot name a component of the app
        assertTrue(client.shouldOverrideUrlLoading(wv, "demo://page#Intent;component=" + app.getPackageName() + "/demo.Hidden;end"));
        // The started intent has no component, so the page cannot target demo.Hidden.
        assertEquals(null, shadowOf(app).getNextStartedActivity().getComponent());
        // Only the first two events are checked; the third link's event is not compared.
        assertEquals(java.util.Arrays.asList("activity demo demo://page", "activity demo demo://page"), recorder.events.subList(0, 2));
    }

    @Test
    public void anErrorOfTheShownPageOffersARetryThatNeedsTheNetwork() {
        CustomWebView view = new CustomWebView(app, null);
        view.loadUrl("http://a.example/page");
        WebView wv = view.getWebView();
        WebViewClient client = shadowOf(wv).getWebViewClient();
        CommonErrorView error = view.getErrorView();

        // An error for a URL other than the loaded page, such as a script, is ignored; an error
        // for the page itself shows the load-error state with a retry message.
        client.onReceivedError(wv, -2, "host lookup", "http://a.example/ad.js");
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(wv, -2, "host lookup", "http://a.example/page");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(CommonErrorView.STATE_LOAD_ERROR, error.getState());
        assertEquals("加载失败，点击重试", ((TextView) error.findViewById(com.smart.system.uikit.R.id.errMessage)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline step.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline, a click only shows a network toast, and the view neither reloads nor leaves the
        // error state.
        shadowOf(cm).setActiveNetworkInfo(null);
        error.performClick();
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(wv).getReloadInvocations());
        assertEquals(CommonErrorView.STATE_LOAD_ERROR, error.getState());

        // Once a network is back, a click reloads once, hides the view, and resets it to
        // STATE_NONE.
        shadowOf(cm).setActiveNetworkInfo(network);
        error.performClick();
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(CommonErrorView.STATE_NONE, error.getState());
    }
}
