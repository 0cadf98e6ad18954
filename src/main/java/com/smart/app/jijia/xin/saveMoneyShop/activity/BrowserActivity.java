/*
 * Shows one web page in an in-app WebView. The URL comes from the launching Intent's data, and it
 * is fetched with GET or, when a body extra is present, with POST. The chrome client feeds
 * progress and the page title to the toolbar. The web view client sends phone, mail, map and
 * intent links to other apps and keeps web links in the view. A load error inflates an error
 * overlay that retries when tapped, and back presses walk WebView history first. Both clients
 * reach the activity through weak references that onDestroy clears.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.FontScaleSetting;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.cps.SmartCPS;
import com.smart.system.commonlib.util.NetWorkUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

public class BrowserActivity extends BaseActivity {
    private static final String TAG = "InfoBrowser";

    /**
     * Extra key for a POST body; when it is present, onCreate posts its bytes to the URL instead
     * of loading the URL with GET.
     */
    static final String POST_DATA_EXTRA = "post_data";

    public static final String CYCLE_TIME = "cycle_time";

    public static final String START_TIME = "start_time";

    public static final String PER_JINBI_NUMBER = "per_jinbi_number";

    /***
     * 金币上限
     */
    public static final String MAX_JINBI_NUMBER = "max_jinbi_number";

    /**
     *  是否显示金币控件
     */
    public static final String SHOW_JINBI_VIEW = "show_jinbi_view";

    /**
     * Taken from the layout in onCreate, which also drives its pause, resume and destroy from the
     * activity's lifecycle.
     */
    private WebView webView;
    private String url = null;

    private View backButton;
    private TextView titleView;
    private BrowserChromeClient chromeClient;
    private BrowserWebViewClient webViewClient;
    private ProgressBar progressBar;

    private View errorPageView;                 // errorPage
    /**
     * Set only by showErrorPage and cleared by a successful retry or a back press, so repeated
     * errors during one load show the overlay once.
     */
    private boolean errorPageShown = false;     // 错误页面是否展示

    /**
     * 隐藏errorpage
     */
    private void hideErrorPage() {
        // The overlay stays null until the first error inflates it, so hiding before any error
        // does nothing.
        if (errorPageView != null) {
            errorPageView.setVisibility(View.GONE);
            errorPageView.setClickable(false);
        }
    }

    /**
     * 解析启动本Activity的Intent，获取url.
     *
     * @param intent
     * @return url
     */
    private String decodeUrlFromIntent(Intent intent) {
        // The data string is loaded as given: callers hand a URL that is already encoded. With no
        // data it returns null, and onCreate then loads nothing.
        if (intent.getData() != null) {
            try {
                return intent.getData().toString();
            } catch (Exception e) {
                Log.e(TAG, "URLDecoder.decode", e);
            }
        }
        return null;
    }

    /**
     * Runs when the error overlay is tapped and does nothing unless it is showing. With a network
     * it reloads the current page and hides the overlay; without one it shows a toast and leaves
     * the overlay up so the user can tap again.
     */
    private void retryLoad() {
        if(errorPageShown) {
            // 网络判断
            boolean available = NetWorkUtils.isNetworkAvailable(this);
            if(available) {
                webView.reload();
                hideErrorPage();
                errorPageShown = false;
            } else {
                Toast.makeText(this, "请检查网络设置", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置webSetting
     */
    private void configureWebSettings() {
        // A private directory under the app's data, created if absent, that serves as the
        // geolocation database path.
        String dir = getApplication()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        WebSettings settings = webView.getSettings();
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
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may be shown, but their scripts may not read other files or
        // other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("utf-8");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load HTTP subresources; third-party and file-scheme cookies
            // are accepted.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.setAcceptFileSchemeCookies(true);
            CookieManager.getInstance().setAcceptCookie(true);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }

        // Text zoom is a percentage, so a font scale of 1.15 gives 115; the cast truncates, so
        // 1.125 gives 112.
        int fontZoom = (int) (FontScaleSetting.getFontScale() * 100.0F);
        settings.setTextZoom(fontZoom);
    }

    private void showErrorPage() {
        // The early return keeps the overlay from being shown or set up twice while it is already
        // up.
        if (errorPageShown) return;

        if (null == errorPageView) {
            //load it!
            ViewStub errorPageVS = (ViewStub) findViewById(R.id.webview_error_page);
            // A ViewStub can be inflated only once, so the inflated view is kept and reused for
            // later errors together with its retry listener.
            errorPageView = errorPageVS.inflate();
            errorPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });
        }

        errorPageView.setClickable(true);
        errorPageView.setVisibility(View.VISIBLE);

        errorPageShown = true;
    }

    /**
     * Builds an explicit Intent limited to the caller's package; the URL travels as the Intent's
     * data, which decodeUrlFromIntent reads back as a string, and a null postData means a GET
     * load.
     */
    public static void launch(Activity activity, String url, String postData) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.setData(Uri.parse(url));
        intent.putExtra(POST_DATA_EXTRA, postData);
        activity.startActivity(intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // WebView history is used before the activity closes. Going back leaves the failed page,
        // so the overlay is hidden.
        if (webView.canGoBack()) {
            webView.goBack();     //返回上个页面
            if (errorPageShown) {
                hideErrorPage();  //上个页面也加载失败(errpageShowing==true)直接隐藏错误页面
                errorPageShown = false;
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Optional extra that defaults to false; launch never sets it, so only Intents built
        // elsewhere can ask to show over the lock screen.
        boolean showWhenLocked = intent.getBooleanExtra("showWhenLocked", false);
        String postData = intent.getStringExtra(POST_DATA_EXTRA);

        if (showWhenLocked) {
            // 允许显示锁屏界面上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        setContentView(R.layout.ws_activity_browser);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);

        backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title_view);

        // Each client holds this activity weakly, and onDestroy clears both references.
        chromeClient = new BrowserChromeClient(this);
        webViewClient = new BrowserWebViewClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        //配置WebView settings
        configureWebSettings();

        // A null URL loads nothing, so the page stays blank with only the back button working.
        this.url = decodeUrlFromIntent(intent);

        Log.d(TAG, "url：" + this.url);

        if (this.url != null) {
            if (postData == null) {
                webView.loadUrl(this.url);
            } else {
                // String.getBytes uses the platform default charset to encode the body.
                webView.postUrl(this.url, postData.getBytes());
            }
        }

        // Paired with unregisterClipWatcher in onDestroy so the watcher does not outlive this
        // activity.
        SmartCPS.getInstance().registerClipWatcher(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After the WebView is destroyed, both client references are cleared, so callbacks that
        // arrive late find a null activity and do nothing.
        webView.destroy();
        chromeClient.release();
        webViewClient.release();
        SmartCPS.getInstance().unregisterClipWatcher(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Progress runs from 0 to 100. At 100 the bar becomes INVISIBLE, which keeps its layout space
     * so the page does not shift; at 40 it is shown filled to 40.
     */
    public void updateProgress(int progress) {
        if (progress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    /**
     * The error code, description and URL are not used; every load error shows the same overlay.
     */
    public void onLoadError(int errorCode, String description, String failingUrl) {
        showErrorPage();
    }

    /**
     * As an inner class it reaches titleView directly, while progress updates go through the weak
     * reference.
     */
    private class BrowserChromeClient extends WebChromeClient {
        private WeakReference<BrowserActivity> activityRef = null;

        public BrowserChromeClient(BrowserActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void release() {
            this.activityRef.clear();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            BrowserActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.updateProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleView.setText(title);
        }
    }

    private static class BrowserWebViewClient extends WebViewClient {
        private final static String SMS_SCHEME = "sms:";
        private final static Pattern LINK_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:data|about|javascript):|(?:.*:.*@))(.*)");
        private WeakReference<BrowserActivity> activityRef = null;

        public BrowserWebViewClient(BrowserActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        /**
         * Opens tel:, sms:, mailto: and geo:0,0?q= links with ACTION_VIEW. It returns true for
         * them even when no app is installed, so the WebView does not try to load them. It returns
         * false only for other schemes or when the activity is gone.
         */
        private boolean handleCommonLink(String url) {
            if (url.startsWith("tel:") ||
                    url.startsWith(SMS_SCHEME) ||
                    url.startsWith("mailto:") ||
                    url.startsWith("geo:0,0?q=")) {
                try {
                    Activity activity = this.activityRef.get();
                    if (activity == null) {
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "handleCommonLink", e);
                }
                return true;
            }

            return false;
        }

        /**
         * Starts the Intent only when some activity resolves it as a default match. It returns
         * true when the activity is gone, and false on a parse error or when nothing resolves.
         */
        private boolean tryLaunchIntent(String url) {
            try {
                Activity activity = this.activityRef.get();
                if (activity == null) {
                    return true;
                }
                PackageManager pm = activity.getPackageManager();
                Intent intent = parseBrowsableIntent(url);
                if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    activity.startActivity(intent);
                    return true;
                }
            } catch (Throwable th) {
                Log.e(TAG, "lookup", th);
            }
            return false;
        }

        /**
         * Returns 0 when the activity is gone or the URL cannot be parsed as an Intent URI, and
         * shouldOverrideUrlLoading then drops the link without launching anything.
         */
        private int countIntentActivities(String url) {
            try {
                Activity activity = this.activityRef.get();
                if (activity == null) {
                    return 0;
                }
                Intent intent = parseBrowsableIntent(url);
                PackageManager pm = activity.getPackageManager();
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return infos.size();
            } catch (URISyntaxException e) {
                Log.e(TAG, "queryActivitiesNumber", e);
            }
            return 0;
        }

        /**
         * Parses intent: URIs and plain URIs alike. The BROWSABLE category, together with the
         * cleared component and selector, means only activities that accept browsable links can
         * match, and the URI cannot name a specific component.
         */
        private static Intent parseBrowsableIntent(String url) throws URISyntaxException {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        }

        public void release() {
            this.activityRef.clear();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(TAG, String.format("onReceivedError errorCode[%d] description[%s] failingUrl[%s]",
                    errorCode, description, failingUrl));
            BrowserActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onLoadError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The certificate error is only logged and then cancelled, so the page never loads and
            // onReceivedError is not called for it.
            Log.d(TAG, String.format("onReceivedSslError failingUrl[%s]", error.getUrl()));
            // Do not load pages whose certificate failed validation
            handler.cancel();
        }

        /**
         * Order matters: known schemes go to their apps (a mailto: address holds "x:y@", so it is
         * checked before the web links), web links load here, and anything else is tried as an
         * intent URI. It returns true for all but web links, so the WebView never loads other
         * schemes itself, even when no app handles them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleCommonLink(url)) {
                return true;
            }

            if (LINK_PATTERN.matcher(url).matches()) {
                return false;
            }

            // A non-web scheme is launched only when at least one activity can take it. True is
            // returned whether or not a launch happened.
            int count = countIntentActivities(url);
            Log.d(TAG, String.format("shouldOverrideUrlLoading queryActivitiesNumber[%d]  %s", count, url));

            if (count > 0) {
                tryLaunchIntent(url);
            }

            return true;
        }
    }


    /**
     * The constructor that takes an AttributeSet lets this view be declared in XML layouts.
     */
    public static class SimpleWebView extends WebView {

        public SimpleWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    }
}
