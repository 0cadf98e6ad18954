/*
 * Tests when UmengInitializer starts the Umeng SDK and what it sets up: the channel, page
 * collection, push handlers, the vendor push register, and the app-start report. setUp clears the
 * init flags of UmengInitializer, AnalyticsManager and UMConfigure, drops the PushAgent singleton,
 * and nulls the cached device and ROM checks. The manufacturer is set to OPPO so those checks are
 * computed again from it.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.RomUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UmengInitializerTest {

    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(UmengInitializer.class, "initialized", false);
        ReflectionHelpers.setStaticField(AnalyticsManager.class, "initialized", false);
        ReflectionHelpers.setStaticField(UMConfigure.class, "sInitialized", false);
        ReflectionHelpers.setStaticField(PushAgent.class, "sInstance", null);
        // The device and ROM results are cached in static fields, so they are nulled to be worked
        // out again from the current Build and user agent.
        ReflectionHelpers.setStaticField(DeviceUtils.class, "IS_PANGUITE_DEVICE", null);
        ReflectionHelpers.setStaticField(DeviceUtils.class, "USER_AGENT", null);
        for (String name : new String[]{"isHuaWei", "isHonor", "isXiaoMi", "isVIVO", "isOnePlus", "isRealMe"}) {
            ReflectionHelpers.setStaticField(RomUtils.class, name, null);
        }
        ShadowBuild.setManufacturer("OPPO");
    }

    @Test
    public void consentStartsUmengWithThePushHandlersTheDevicesVendorChannelAndTheAppStart() {
        // Baselines for both register classes, whose call lists build up across tests.
        int oppoCalls = OppoRegister.getCalls().size();
        int miCalls = MiPushRegistar.getCalls().size();
        PrefsUtil.putBoolean("user_auth_agreed", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UMConfigure.isInitialized());
        // The channel is expected to follow the manufacturer set in setUp, in lower case.
        assertEquals("oppo", UMConfigure.getChannel());
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.getPageCollectionMode());
        PushAgent agent = PushAgent.getInstance(app);
        assertNotNull(agent.getMessageHandler());
        assertNotNull(agent.getNotificationClickHandler());
        // Exactly one OppoRegister call and no MiPushRegistar call are expected for this
        // manufacturer.
        assertEquals(oppoCalls + 1, OppoRegister.getCalls().size());
        assertEquals(miCalls, MiPushRegistar.getCalls().size());
        // The app start is reported once after the activity is set up.
        assertEquals(1, agent.getAppStarts());
    }

    @Test
    public void theFirstDayOnAPanguiteDeviceSkipsUmengUntilTheNextDay() throws Exception {
        ReflectionHelpers.setStaticField(AliveDaysUtils.class, "aliveDay", null);
        PrefsUtil.putString("alive_days", null);
        // With no stored record, this update makes today day one.
        AliveDaysUtils.updateAliveDays();
        // A user agent containing panguite marks the device through DeviceUtils.
        ReflectionHelpers.setStaticField(DeviceUtils.class, "USER_AGENT", "Mozilla/5.0 (Linux; Android 12; panguite Build/SP1A)");

        UmengInitializer.initialize(app);
        // On day one on such a device, initialize is expected to set up nothing: the SDK is not
        // initialized and no push handler is installed.
        assertFalse(UMConfigure.isInitialized());
        assertNull(PushAgent.getInstance(app).getMessageHandler());

        ReflectionHelpers.setStaticField(AliveDaysUtils.class, "aliveDay", null);
        // A count of 1 with a past last date makes the update produce day two. On day two,
        // initialize proceeds on the same device.
        PrefsUtil.putString("alive_days", "{\"aliveDays\":1, \"lastDate\":\"2000-01-01\"}");
        AliveDaysUtils.updateAliveDays();
        UmengInitializer.initialize(app);
        assertTrue(UMConfigure.isInitialized());
        assertNotNull(PushAgent.getInstance(app).getMessageHandler());
    }
}
