/*
 * Robolectric tests for the deep-link handler activity and MainActivityTransferHelper. setUp
 * registers ShopDeepLinkActivity with meta-data scheme "shop" and legacy host "legacy", and
 * registers "demo.Target" for VIEW links of schemes "a" and "shopinternal" so a rewritten link can
 * resolve. Each test opens a URI through handle(): it builds the handler, requires that the
 * handler finished during creation, and returns the next intent the application started. The
 * static fields main and agreed are shared state that the handler reads, so setUp resets them and
 * clears any stored deep link before every test.
 */
package com.smart.system.commonlib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.smart.system.commonlib.BitIntentDataManager;
import com.smart.system.commonlib.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    /** The app's handler, as the library's caller declares it, with meta-data scheme "shop". */
    public static class ShopDeepLinkActivity extends BaseDeepLinkHandlerActivity {
        /**
         * Static because Robolectric constructs the handler itself, so tests set this before
         * handle() and getMainActivity() reads it; null stands for no running main activity.
         */
        static Activity main;
        /**
         * Answer given to the privacy-consent question; false makes the handler hold the link
         * instead of starting it.
         */
        static boolean agreed;

        @Override
        protected Activity getMainActivity() {
            return main;
        }

        @Override
        protected boolean agreePrivacyPolicy() {
            return agreed;
        }
    }

    private Application app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
        ActivityInfo info = new ActivityInfo();
        info.name = ShopDeepLinkActivity.class.getName();
        info.packageName = app.getPackageName();
        info.metaData = new Bundle();
        info.metaData.putString("scheme", "shop");
        info.metaData.putString("smart_app_host_legacy", "legacy");
        pm.addOrUpdateActivity(info);

        // Gives rewritten links an activity to resolve to; a scheme outside this filter, such as
        // "other", is expected to start nothing.
        ComponentName target = new ComponentName(app.getPackageName(), "demo.Target");
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("a");
        filter.addDataScheme("shopinternal");
        pm.addIntentFilterForActivity(target, filter);

        // A plain created Activity serves as the running main activity unless a test sets main to
        // null.
        ShopDeepLinkActivity.main = Robolectric.buildActivity(Activity.class).create().get();
        ShopDeepLinkActivity.agreed = true;
        // Reads and discards any deep link an earlier test left under TRANSFER_DEEPLINK, so the
        // helper in each test sees only its own link.
        BitIntentDataManager.getInstance().getData(MainActivityTransferHelper.TRANSFER_DEEPLINK, true);
    }

    /** Opens uri in the handler and answers what it started, or null. */
    private Intent handle(String uri) {
        Activity handler = Robolectric.buildActivity(ShopDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().get();
        // The handler must finish itself during creation in every case, including when it starts
        // nothing.
        assertTrue(handler.isFinishing());
        // Returns null when the handler started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void handlerStartsADownloadLinkFromTheRunningMainActivity() {
        assertEquals("a://b?x=1", handle("shop://dl/a/b?x=1").getDataString());
    }

    @Test
    public void linksAreRewrittenToTheInternalScheme() {
        // The deeplink query parameter is URL-decoded and started as it stands.
        String wrapped = "smartapp://legacy/home?deeplink=" + CommonUtils.encodeUrl("shopinternal://detail?id=1");
        assertEquals("shopinternal://detail?id=1", handle(wrapped).getDataString());
        // Any other path under the legacy host moves to the internal scheme, and the intent must
        // carry both SINGLE_TOP and CLEAR_TOP.
        Intent home = handle("smartapp://legacy/home/tab");
        assertEquals("shopinternal://home/tab", home.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                home.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals("shopinternal://detail?id=2", handle("smartapp://smartinfo/detail?id=2").getDataString());
        assertEquals("shopinternal://customdetail?id=3", handle("smartapp://smartinfo/customdetail?id=3").getDataString());
        assertEquals("shopinternal://list", handle("shop://internal/list").getDataString());
        assertEquals("shopinternal://cart", handle("shopinternal://cart").getDataString());
        assertNull(handle("other://x"));
    }

    @Test
    public void withoutConsentTheLinkWaitsForTheMainActivity() {
        // Without consent nothing starts. The link waits until the helper's onNewIntent starts it
        // and returns true; a second call returns false because the link has already been used.
        ShopDeepLinkActivity.agreed = false;
        assertNull(handle("shop://dl/a/b"));
        MainActivityTransferHelper helper = new MainActivityTransferHelper();
        assertTrue(helper.onNewIntent(ShopDeepLinkActivity.main, new Intent()));
        assertEquals("a://b", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(helper.onNewIntent(ShopDeepLinkActivity.main, new Intent()));
    }

    @Test
    public void withoutAMainActivityTheLauncherCarriesTheLinkAndTheHelperOpensIt() {
        // With no main activity, the handler starts the main activity by class name, with the
        // unwrapped link in the TRANSFER_DEEPLINK extra and showSplashAd set to false.
        ShopDeepLinkActivity.main = null;
        Intent launch = handle("shop://dl/a/c");
        assertEquals("com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity", launch.getComponent().getClassName());
        assertEquals("a://c", launch.getStringExtra(MainActivityTransferHelper.TRANSFER_DEEPLINK));
        assertFalse(launch.getBooleanExtra("showSplashAd", true));

        Activity main = Robolectric.buildActivity(Activity.class, launch).create().get();
        MainActivityTransferHelper helper = new MainActivityTransferHelper();
        assertTrue(helper.onCreate(main));
        assertTrue(helper.isLaunchMainActivityForStartDeeplink());
        assertEquals("a://c", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
