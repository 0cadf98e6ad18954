/*
 * Exercises application start-up under Robolectric: the daily count in AliveDaysUtils, the context
 * and channel of the common library, the version-code record written on a fresh install, and the
 * font scale and page reports of MainActivity. Robolectric keeps static fields between tests, so
 * each test first clears the statics it reads through setStatic. It then drives the code through
 * PrefsUtil and asserts on what was stored or recorded.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.system.commonlib.CommonApp;
import com.tendcloud.tenddata.TCAgent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * The null target passed to Screens.set makes Field.set act on the class's static field rather
     * than on an instance.
     */
    private static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Screens.set(clazz, null, name, value);
    }

    @Test
    public void aliveDaysCountOncePerCalendarDay() throws Exception {
        // Clearing the cached day makes updateAliveDays read the stored JSON, not a count left by
        // an earlier test.
        setStatic(AliveDaysUtils.class, "aliveDay", null);
        // The stored count is 3 and its last date is long past, so the first update is on a new
        // day and gives 4. A second update on the same day must leave it at 4.
        PrefsUtil.putString("alive_days", "{\"aliveDays\":3, \"lastDate\":\"2000-01-01\"}");
        AliveDaysUtils.updateAliveDays();
        assertEquals(4, AliveDaysUtils.getAliveDays());
        AliveDaysUtils.updateAliveDays();
        assertEquals(4, AliveDaysUtils.getAliveDays());

        // A first run counts day one.
        setStatic(AliveDaysUtils.class, "aliveDay", null);
        // Both the cache and the stored record are now cleared, so the update has no earlier count
        // to continue from.
        PrefsUtil.putString("alive_days", null);
        AliveDaysUtils.updateAliveDays();
        assertEquals(1, AliveDaysUtils.getAliveDays());
    }

    @Test
    public void startInitialisesCommonAppAndRecordsTheInstallVersionOnlyOnAFreshInstall() throws Exception {
        // The Robolectric application is the app's own MyApplication, and its onCreate has already
        // run once as a fresh install.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CommonApp.getContext());
        assertEquals("oppo", CommonApp.getInstance().getChannel());
        // -1 is the default the read returns when nothing is stored. Any other value shows the
        // fresh-install start wrote the app's version code.
        assertEquals(10102001L, PrefsUtil.getLong("new_user_version_code", -1));

        // An upgrade (installed earlier than its last update) writes nothing.
        PrefsUtil.putLong("new_user_version_code", -1);
        // The package info is rewritten so firstInstallTime (1000) comes before lastUpdateTime
        // (2000). onCreate is then called again by hand to start once more as an upgraded install.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 2000;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.onCreate();
        assertEquals(-1L, PrefsUtil.getLong("new_user_version_code", -1));
    }

    @Test
    public void pagesRunAtTheStoredFontScaleAndReportStartAndEnd() throws Exception {
        // -1 is the value Screens.reset restores, so the activity takes its scale from the stored
        // 1.4 rather than a cached one.
        setStatic(FontScaleSetting.class, "currentFontScale", -1f);
        PrefsUtil.commitFloat("font_scale", 1.4f);
        // Consent is recorded before MainActivity is built, as the other start-up tests also do.
        PrefsUtil.putBoolean("user_auth_agreed", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted during setup, so the configuration is final before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.4f, controller.get().getResources().getConfiguration().fontScale, 0.001f);
        // Pausing must record a page end after the page start that was recorded during setup.
        controller.pause();
        assertTrue(TCAgent.getRecords().contains("pageStart:MainActivity"));
        assertTrue(TCAgent.getRecords().contains("pageEnd:MainActivity"));
        // Restores the starting value so the 1.4 scale does not carry into later tests in the same
        // process.
        setStatic(FontScaleSetting.class, "currentFontScale", -1f);
    }
}
