/*
 * Tests the activation uploads: the system activation sent once after consent, the custom
 * activation after a ten-second stay on a detail page, and the retention uploads on days one to
 * seven after it, plus the font tip on detail pages. A ProxyServer answers the upload, certificate
 * and login paths, and the tests read back the requests it recorded. UploadActiveUtils is a
 * singleton and DetailActivityHelper keeps static fields, so newProcess() clears that memory while
 * preferences stay, which lets a test act out a later launch. Results are awaited with waitFor on
 * an event count or a stored record.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import static com.smart.system.commonlib.network.ProxyServer.json;
import static com.smart.system.commonlib.network.ProxyServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.app.jijia.xin.saveMoneyShop.utils.DateUtils;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.data.DataModel;
import com.smart.system.commonlib.network.ProxyServer;
import com.smart.system.commonlib.util.MD5Util;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import oaidservice.OaidService;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadActiveTest {
    /**
     * Paths the server answers; requests(path) returns what the app sent to each.
     */
    private static final String UPLOAD = "/api/active/upload.do";
    private static final String CERT = "/api/nav/common/cert";
    private static final String LOGIN = "/api/user/login.do";
    private final ProxyServer server = new ProxyServer();

    /** A detail page as the app would host one: DetailActivityHelper follows its lifecycle. */
    public static class DetailPage extends Activity {
        final DetailActivityHelper helper = new DetailActivityHelper("DetailPage");
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
            helper.onCreate(this, container, "pos1");
        }

        @Override
        protected void onResume() {
            super.onResume();
            helper.onResume();
        }

        @Override
        protected void onPause() {
            // The helper pauses and is destroyed before the activity itself, the reverse of the
            // create and resume order.
            helper.onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            helper.onDestroy();
            super.onDestroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The certificate reply's cert_md5 is the MD5 of its own cert body, pem-1, so the app can
        // accept it.
        server.start();
        server.reply(UPLOAD, json("{\"code\":0}"));
        newProcess();
        set(DetailActivityHelper.class, null, "activeReported", false);
        server.reply(CERT, json("{\"code\":0,\"data\":{\"cert\":\"pem-1\",\"cert_md5\":\"" + MD5Util.getMD5String("pem-1") + "\"}}"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Sets a field by name even if it is private; a null target means a static field.
     */
    private static void set(Class<?> clazz, Object target, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The singleton's memory and the pages' counts last only as long as the process. */
    private static void newProcess() throws Exception {
        UploadActiveUtils utils = UploadActiveUtils.getInstance();
        // The record cache, the next-day records and the new-user version code are the singleton's
        // in-memory state; clearing them leaves later calls without them, as in a new process.
        Field records = UploadActiveUtils.class.getDeclaredField("recordCache");
        records.setAccessible(true);
        ((Hashtable<?, ?>) records.get(utils)).clear();
        set(UploadActiveUtils.class, utils, "nextDayRecords", null);
        set(UploadActiveUtils.class, utils, "newUserVersionCode", null);
        set(DetailActivityHelper.class, null, "activeCount", 0);
    }

    /** Detail pages read the OAID that the start's system activation fetched. */
    private static void storeOaidAsTheStartDid() {
        Prefs.get().setStringPrefs(RuntimeEnvironment.getApplication(), Prefs.OAID, "oaid-1");
    }

    private static String daysAgo(int days) {
        // days * 86400000L is that many days in ms; for 3 that is now minus 259200000 ms,
        // formatted as the date three days back.
        return DateUtils.DATE_FORMATTER.get().format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private JSONObject upload(int index) throws Exception {
        // clone() reads a copy of the body buffer, so the same request can be read again, as
        // upload(0) is in several asserts.
        return new JSONObject(server.requests(UPLOAD).get(index).getBody().clone().readUtf8());
    }

    /** Gives an upload wrongly started time to arrive before counting. */
    private void assertUploads(int expected) throws Exception {
        Thread.sleep(300);
        assertEquals(expected, server.requests(UPLOAD).size());
    }

    /**
     * Counts every Umeng event with this id over the whole run, so tests compare before and after.
     */
    private static int count(String eventId) {
        int count = 0;
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            count += event.id.equals(eventId) ? 1 : 0;
        }
        return count;
    }

    private static void stay(ActivityController<DetailPage> page, int seconds) {
        // Advances the main looper clock by seconds, which runs the delayed tasks the page posted
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void freshInstallWithConsentUploadsTheSystemActivationOnceWithTheDevicesOaid() throws Exception {
        int results = count("upload_system_active");
        PrefsUtil.putBoolean("user_auth_agreed", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the result event lets the upload request be read afterwards.
        waitFor(() -> count("upload_system_active") > results);
        // The system activation is sent with upType 101.
        assertEquals(101, upload(0).getInt("upType"));
        String[] deviceOaid = new String[1];
        // Asks the OAID service directly with the same certificate to learn the value this device
        // gives, for comparison with the upload.
        OaidService.getOaid(RuntimeEnvironment.getApplication(), "pem-1", (oaid, error) -> deviceOaid[0] = oaid);
        assertNotNull(deviceOaid[0]);
        assertEquals(deviceOaid[0], upload(0).getString("oaid"));
        // The first certificate request carries an empty md5 because no certificate is stored yet.
        assertEquals("", ProxyServer.url(server.requests(CERT).get(0)).queryParameter("md5"));
        // A status of 1 in the stored record marks the activation as sent.
        assertTrue(PrefsUtil.getString("upload_system_active_record", "").contains("\"status\":1"));

        // Later launches send nothing; a later login carries the same OAID without another certificate.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        newProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertUploads(1);
        server.reply(LOGIN, json("{\"code\":0,\"data\":{\"userId\":\"u1\"}}"));
        // Login sends the MD5 of the same OAID as omd and reuses the stored certificate, so only
        // one certificate request exists.
        DataModel.getLoginInfoModel().getLoginInfo(true, null);
        waitFor(() -> server.requests(LOGIN).size() == 1);
        HttpUrl login = ProxyServer.url(server.requests(LOGIN).get(0));
        assertEquals(MD5Util.getMD5String(deviceOaid[0]), login.queryParameter("omd"));
        assertEquals(1, server.requests(CERT).size());
    }

    @Test
    public void aFailedCertificateRequestSendsNoUploadAndTheNextLaunchDoes() throws Exception {
        // The first certificate request gets a 500 and the second a valid body.
        server.reply(CERT, new MockResponse().setResponseCode(500),
                json("{\"code\":0,\"data\":{\"cert\":\"pem-1\",\"cert_md5\":\"x\"}}"));
        int breaks = count("upload_active_break_reason");
        int results = count("upload_system_active");
        PrefsUtil.putBoolean("user_auth_agreed", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The break reason event marks the upload as abandoned; assertUploads(0) then checks that
        // nothing reached the server.
        waitFor(() -> count("upload_active_break_reason") > breaks);
        assertUploads(0);

        newProcess();
        // The next launch requests the certificate again and this time uploads with a non-empty
        // OAID.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> count("upload_system_active") > results);
        assertEquals(2, server.requests(CERT).size());
        assertEquals(101, upload(0).getInt("upType"));
        assertFalse(upload(0).getString("oaid").isEmpty());
    }

    @Test
    public void aFailedSystemActivationIsRetriedOnTheNextLaunch() throws Exception {
        // The first upload gets a 500 and is stored with status 0. The retry after newProcess gets
        // code 0 and stores status 1, for two upload requests in all.
        server.reply(UPLOAD, new MockResponse().setResponseCode(500), json("{\"code\":0}"));
        int results = count("upload_system_active");
        UploadActiveUtils.getInstance().uploadSystemActive();
        waitFor(() -> count("upload_system_active") > results);
        assertTrue(PrefsUtil.getString("upload_system_active_record", "").contains("\"status\":0"));

        newProcess();
        UploadActiveUtils.getInstance().uploadSystemActive();
        waitFor(() -> PrefsUtil.getString("upload_system_active_record", "").contains("\"status\":1"));
        assertEquals(2, server.requests(UPLOAD).size());
    }

    @Test
    public void anUpgradedInstallIsNotDueForAnyUpload() throws Exception {
        // With a new-user version code of -1, neither the system activation nor a detail page stay
        // sends anything.
        PrefsUtil.putLong("new_user_version_code", -1);
        UploadActiveUtils.getInstance().uploadSystemActive();
        stay(Robolectric.buildActivity(DetailPage.class).setup(), 10);

        // Only what a fresh install then sends reaches the server.
        PrefsUtil.putLong("new_user_version_code", 10102001);
        newProcess();
        UploadActiveUtils.getInstance().uploadSystemActive();
        waitFor(() -> PrefsUtil.getString("upload_system_active_record", "").contains("\"status\":1"));
        assertEquals(1, server.requests(UPLOAD).size());
        assertEquals(101, upload(0).getInt("upType"));
    }

    @Test
    public void anUnbrokenTenSecondStayOnADetailPageSendsTheCustomActivationOnce() throws Exception {
        storeOaidAsTheStartDid();
        int met = count("meet_custom_active_cond");
        int active = count("launch_smart_info_detail_active");
        ActivityController<DetailPage> page = Robolectric.buildActivity(DetailPage.class).setup();
        // On resume, TalkingData records pageStart with the name the helper was built with.
        List<String> pages = TCAgent.getRecords();
        assertEquals("pageStart:DetailPage", pages.get(pages.size() - 1));
        // Two 9-second stays split by a pause: resuming restarts the wait, so 18 seconds in total
        // send nothing, while 1 more second completes 10 unbroken seconds since the resume.
        stay(page, 9);
        page.pause().resume();
        stay(page, 9);
        assertEquals(active, count("launch_smart_info_detail_active"));

        stay(page, 1);
        waitFor(() -> PrefsUtil.getString("upload_active_record", "").contains("\"status\":1"));
        // The custom activation is sent with upType 1, and both events are recorded once.
        assertEquals(1, upload(0).getInt("upType"));
        assertEquals(met + 1, count("meet_custom_active_cond"));
        assertEquals(active + 1, count("launch_smart_info_detail_active"));
        // Pausing records pageEnd for the same page.
        page.pause();
        pages = TCAgent.getRecords();
        assertEquals("pageEnd:DetailPage", pages.get(pages.size() - 1));

        // Another stay the same day sends nothing more.
        stay(Robolectric.buildActivity(DetailPage.class).setup(), 10);
        assertUploads(1);
    }

    @Test
    public void retentionIsSentOnDaysOneToSevenAfterTheActivationOncePerDay() throws Exception {
        storeOaidAsTheStartDid();
        // An activation dated three days back makes this stay day 3. The upload goes out with
        // upType 4 and the next-day record gains a "3" entry, and a second stay that day adds
        // nothing.
        PrefsUtil.putString("upload_active_record", "{\"date\":\"" + daysAgo(3) + "\",\"status\":1}");
        int results = count("upload_custom_active_next_day");
        stay(Robolectric.buildActivity(DetailPage.class).setup(), 10);
        waitFor(() -> count("upload_custom_active_next_day") > results);
        assertEquals(4, upload(0).getInt("upType"));
        assertTrue(PrefsUtil.getString("upload_active_next_day_record", "").contains("\"3\":{"));
        stay(Robolectric.buildActivity(DetailPage.class).setup(), 10);

        newProcess();
        // Eight days back is past day seven, so no retention is sent and the single earlier upload
        // stays the only one.
        PrefsUtil.putString("upload_active_record", "{\"date\":\"" + daysAgo(8) + "\",\"status\":1}");
        stay(Robolectric.buildActivity(DetailPage.class).setup(), 10);
        assertUploads(1);
    }

    @Test
    public void theFontTipShowsOnTheFirstDayAndATapEndsItForGood() throws Exception {
        // With no tip record, the page adds the tip to its container, and after 2 seconds the
        // record holds today's date.
        ActivityController<DetailPage> page = Robolectric.buildActivity(DetailPage.class).setup();
        FrameLayout container = page.get().container;
        assertEquals(1, container.getChildCount());
        stay(page, 2);
        assertTrue(PrefsUtil.getString("font_scale_setting_shown_in_web_view_record", "")
                .contains(DateUtils.DATE_FORMATTER.get().format(new Date())));
        // Another page the same day shows it too; its button opens the font size dialog.
        page = Robolectric.buildActivity(DetailPage.class).setup();
        // The tip button opens the font size dialog; a second later the tip leaves the container
        // and later pages show no button.
        page.get().findViewById(R.id.btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, page.get().container.getChildCount());
        assertNull(Robolectric.buildActivity(DetailPage.class).setup().get().findViewById(R.id.btn));

        // A tip first shown on an earlier day ends untouched.
        PrefsUtil.putString("font_scale_setting_shown_in_web_view_record", "{\"dateOfShown\":\"" + daysAgo(1) + "\"}");
        // A tip first shown yesterday ends without a click: isEnded is stored but isClicked is
        // not.
        assertNull(Robolectric.buildActivity(DetailPage.class).setup().get().findViewById(R.id.btn));
        assertTrue(PrefsUtil.getString("font_scale_setting_shown_in_web_view_record", "").contains("\"isEnded\":true"));
        assertFalse(PrefsUtil.getString("font_scale_setting_shown_in_web_view_record", "").contains("\"isClicked\":true"));
    }
}
