/*
 * Tests BrowserActivity against Robolectric's WebView shadow. open builds the activity from a VIEW
 * intent carrying SettingActivityTest's browser action. The tests call the chrome and view clients
 * the activity installed, then check the loaded URL, title, progress bar, started intents, back
 * handling, the error page with its retry, and the POST path through launch. ShadowPostingWebView
 * replaces the stock shadow only in the test that needs postUrl captured.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import static com.smart.app.jijia.xin.saveMoneyShop.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** Keeps the POST that the framework's WebView would send. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Filled only by postUrl. Both stay null if the activity never posts.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent the settings page sends for a web page. */
    private BrowserActivity open(String url) {
        // The intent is limited to the app's own package, so only its own BrowserActivity can take
        // it.
        Intent intent = new Intent(SettingActivityTest.BROWSER_ACTION, Uri.parse(url));
        intent.setPackage(app.getPackageName());
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithTitleProgressHistoryAndPhoneAndMailLinksGoToOtherApps() {
        BrowserActivity activity = open("https://shop.example/item?id=1");
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://shop.example/item?id=1", shadow.getLastLoadedUrl());

        // The page title passed to onReceivedTitle must appear as-is in the title view.
        shadow.getWebChromeClient().onReceivedTitle(web, "商品详情");
        assertEquals("商品详情", activity.<TextView>findViewById(R.id.title_view).getText().toString());
        ProgressBar progress = activity.findViewById(R.id.webview_progress_bar);
        // At 40 the bar is visible and shows 40. At 100 it becomes INVISIBLE, which keeps its
        // space, rather than GONE.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        WebViewClient client = shadow.getWebViewClient();
        // An https link returns false, so the WebView loads it itself. tel and mailto links return
        // true and start a VIEW intent with the same data.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://shop.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@shop.example"));
        assertEquals("mailto:help@shop.example", shadowOf(activity).getNextStartedActivity().getDataString());

        // With history, back calls goBack once and the page stays open. Without history, back
        // finishes the activity.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEncodedUrlLoadsAsGivenAndASecurePageLoadsNoPlainHttpParts() {
        // The escaped characters %26, + and %2B must reach the WebView unchanged, not decoded or
        // encoded again.
        BrowserActivity activity = open("https://shop.example/search?q=a%26b+c%2B1");
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("https://shop.example/search?q=a%26b+c%2B1", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhoseTapRetriesOnlyWithANetwork() {
        BrowserActivity activity = open("https://shop.example/item");
        WebView web = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://shop.example/item");
        // The error page is the grandparent of the loading or failure text view.
        View errorPage = (View) activity.findViewById(R.id.loading_or_fail_tv).getParent().getParent();
        assertEquals(View.VISIBLE, errorPage.getVisibility());

        // The current network is saved so it can be restored for the retry that should reload.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, a tap shows the no-network toast, keeps the error page visible
        // and does not reload.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(errorPage);
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(0, shadowOf(web).getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With a network, a tap reloads once and hides the error page as GONE.
        tap(errorPage);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, errorPage.getVisibility());
        // A later failure shows the page again.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "https://shop.example/item");
        assertEquals(View.VISIBLE, errorPage.getVisibility());
    }

    @Test
    @Config(shadows = ShadowPostingWebView.class)
    public void postDataIsSentByPost() {
        // A plain Activity serves as the caller, so launch's intent can be read from its started
        // activities.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserActivity.launch(from, "https://shop.example/pay", "a=1&b=2");
        Intent intent = shadowOf(from).getNextStartedActivity();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowPostingWebView web = Shadow.extract(activity.findViewById(R.id.webview));
        assertEquals("https://shop.example/pay", web.postedUrl);
        assertEquals("a=1&b=2", new String(web.postedData));
        // A null last loaded URL shows the page was posted, not loaded with loadUrl.
        assertEquals(null, web.getLastLoadedUrl());
    }
}
