/*
 * Tests how SerCfgManager gets its server config: the first request after consent, reuse of an
 * encrypted stored copy, the reasons that trigger a refresh, and a failed request. A ProxyServer
 * answers the config path. newProcess replaces the manager's loaded model, so each init behaves as
 * in a new process. awaitRequestReason polls the MobclickAgent events until the req_base_config
 * report of the new request appears, and returns its reason.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import static com.smart.system.commonlib.network.ProxyServer.json;
import static com.smart.system.commonlib.network.ProxyServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.system.commonlib.DataCache;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.network.ProxyServer;
import com.smart.system.commonlib.util.SecretUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SerCfgManagerTest {
    private final ProxyServer server = new ProxyServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SerCfgManager manager = SerCfgManager.getInstance();
    private String path;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The config path contains the md5 of the package name, the same value later used as the
        // encryption key.
        path = "/api/nav/" + DataCache.getMd5PackageName(app) + "/config";
        // The default reply sets qq to "served" and turns minorsModeAutoShow on, so a completed
        // request shows through both getters.
        server.reply(path, json("{\"code\":0,\"data\":{\"cfg\":{\"qq\":\"served\",\"minorsModeAutoShow\":true}}}"));
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The manager's model loads once per process. */
    private void newProcess() throws Exception {
        // Creates a fresh instance of cfgModel's own declared type through its no-arg constructor.
        // This drops whatever an earlier init loaded.
        Field field = SerCfgManager.class.getDeclaredField("cfgModel");
        field.setAccessible(true);
        Constructor<?> constructor = field.getType().getDeclaredConstructor();
        constructor.setAccessible(true);
        field.set(manager, constructor.newInstance());
    }

    /**
     * Waits for the end of the request that init started, told apart by its error code from those
     * of earlier tests' apps, and gives its reason.
     */
    private static String awaitRequestReason(int eventsBefore, String errorCode) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals.
        // waitFor keeps calling the lambda until it returns true.
        MobclickAgent.Event[] found = new MobclickAgent.Event[1];
        waitFor(() -> {
            List<MobclickAgent.Event> events = MobclickAgent.getEvents();
            // Only events recorded after eventsBefore are searched. If several match, the last one
            // wins.
            for (MobclickAgent.Event event : events.subList(eventsBefore, events.size())) {
                if (event.id.equals("req_base_config") && errorCode.equals(event.params.get("errorCode"))) {
                    found[0] = event;
                }
            }
            return found[0] != null;
        });
        return found[0].params.get("reqReason");
    }

    private String loadStored(String reqDate, String reqVersion, long age) throws Exception {
        newProcess();
        // Stores a config with the given date, version and age, encrypted with the package-name
        // md5. The stored qq must be served at once, and the refresh request's reason is returned
        // once it reports error code 0.
        String json = "{\"cfg\":{\"qq\":\"stored\"},\"isDefault\":false,\"reqDate\":\"" + reqDate
                + "\",\"reqVersion\":\"" + reqVersion + "\",\"reqTimeStamp\":" + (System.currentTimeMillis() - age) + "}";
        Prefs.get().setStringPrefs(app, "config_info", SecretUtils.encrypt(json, DataCache.getMd5PackageName(app)));
        int before = MobclickAgent.getEvents().size();
        manager.init(app);
        assertEquals("stored", manager.getQq());
        return awaitRequestReason(before, "0");
    }

    @Test
    public void consentLoadsTheServersConfigAndStoresItEncrypted() throws Exception {
        // Before consent nothing is loaded: qq is null and autoShow is false.
        assertNull(manager.getQq());
        assertFalse(manager.getCfgDto().isMinorsModeAutoShow());
        int before = MobclickAgent.getEvents().size();
        PrefsUtil.putBoolean("user_auth_agreed", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With nothing stored, the request reason is "first".
        assertEquals("first", awaitRequestReason(before, "0"));
        assertEquals("served", manager.getQq());
        assertTrue(manager.getCfgDto().isMinorsModeAutoShow());

        String stored = Prefs.get().getStringPrefs(app, "config_info", null);
        // The stored text does not contain the value in plain form. Decrypting it with the same
        // key recovers the value.
        assertFalse(stored.contains("served"));
        assertTrue(SecretUtils.decrypt(stored, DataCache.getMd5PackageName(app)).contains("\"qq\":\"served\""));
    }

    @Test
    public void aStoredConfigIsUsedAndRefreshedOnANewVersionANewDayOrAfterTwelveHours() throws Exception {
        String today = DateUtils.yyyyMMdd.get().format(new Date());
        String yesterday = DateUtils.yyyyMMdd.get().format(new Date(System.currentTimeMillis() - 86400000L));
        String version = DataCache.getAppVersion(app);
        long hour = 3600000L;
        // A stored version of 0.0.1 differs from the app's version, giving appVerChanged.
        // Yesterday's date gives dateChanged, and a copy 13 hours old gives expired. After each
        // refresh, "served" replaces "stored".
        assertEquals("appVerChanged", loadStored(today, "0.0.1", hour));
        assertEquals("served", manager.getQq());
        assertEquals("dateChanged", loadStored(yesterday, version, hour));
        assertEquals("expired", loadStored(today, version, 13 * hour));

        // A copy from today, for this version and one hour old triggers none of the three reasons.
        newProcess();
        String json = "{\"cfg\":{\"qq\":\"stored\"},\"reqDate\":\"" + today + "\",\"reqVersion\":\"" + version
                + "\",\"reqTimeStamp\":" + (System.currentTimeMillis() - hour) + "}";
        Prefs.get().setStringPrefs(app, "config_info", SecretUtils.encrypt(json, DataCache.getMd5PackageName(app)));
        manager.init(app);
        // The pause gives a request time to reach the server if one had been started. The count of
        // 3 then holds only the three refresh requests of this test, because the server is new for
        // each test.
        Thread.sleep(300);
        assertEquals("stored", manager.getQq());
        assertEquals(3, server.requests(path).size());
    }

    @Test
    public void aFailedRequestLeavesTheBuiltInDefault() throws Exception {
        // A 500 reply must be reported with error code 101500 and reason "first".
        server.reply(path, new MockResponse().setResponseCode(500));
        int before = MobclickAgent.getEvents().size();
        manager.init(app);
        assertEquals("first", awaitRequestReason(before, "101500"));
        assertNull(manager.getQq());
        assertFalse(manager.getCfgDto().isMinorsModeAutoShow());
        // After the failure nothing is stored, and the getters keep their built-in values.
        assertNull(Prefs.get().getStringPrefs(app, "config_info", null));
    }
}
