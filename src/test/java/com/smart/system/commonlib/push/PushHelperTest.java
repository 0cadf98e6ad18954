/*
 * Robolectric tests that call PushHelper.init with different PushConfig values and then check what
 * reaches each of several places: the listener, the tag manager, the vendor register calls, an
 * HTTP mock server and the recorded analytics events. setUp resets the static agent and the
 * RomUtils flags, sets the emulated manufacturer, and then fetches the agent. Each test then
 * drives the handlers and the token callback that init installed on that agent. Shared records
 * such as OppoRegister calls and MobclickAgent events are read against a count taken first, so
 * entries from earlier tests are ignored.
 */
package com.smart.system.commonlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.RomUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.data.DataModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.android.agoo.oppo.OppoRegister;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private Application app;
    private PushAgent agent;
    /**
     * Listener calls in arrival order, as "success:<token>", "failure:<code>" or
     * "token:<type>:<token>". Tests assert on these by index, so each init's success entry shifts
     * the later ones.
     */
    private final List<String> heard = new ArrayList<>();

    private final PushListener listener = new PushListener() {
        @Override
        public void onSuccess(String deviceToken) {
            heard.add("success:" + deviceToken);
        }

        @Override
        public void onFailure(String code, String desc) {
            // Only the code is kept and desc is dropped, so two failures with the same code look
            // identical here.
            heard.add("failure:" + code);
        }

        @Override
        public void onThirdToken(String type, String token) {
            heard.add("token:" + type + ":" + token);
        }
    };

    /** The host refuses to show pushes whose id is "refused" and opens those whose id is "host" itself. */
    private final PushMessageHandler host = new PushMessageHandler() {
        @Override
        public boolean supportCustomOpenType(UMessage msg) {
            return !"refused".equals(msg.msg_id);
        }

        @Override
        public boolean dealWithCustomAction(Context context, UMessage msg) {
            return "host".equals(msg.msg_id);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance below build a fresh agent, so handlers,
        // tags and callbacks from one test do not carry into the next.
        ReflectionHelpers.setStaticField(PushAgent.class, "sInstance", null);
        // These RomUtils statics are nulled so no value from an earlier test carries over; the
        // manufacturer set next is what later checks see.
        for (String name : new String[]{"isHuaWei", "isHonor", "isXiaoMi", "isVIVO", "isOnePlus", "isRealMe"}) {
            ReflectionHelpers.setStaticField(RomUtils.class, name, null);
        }
        ShadowBuild.setManufacturer("OPPO");
        agent = PushAgent.getInstance(app);
    }

    /**
     * org.json's put with a null value removes the key, so a null custom yields a message with no
     * "custom" field at all.
     */
    private static UMessage msg(String id, String afterOpen, String custom) throws Exception {
        return new UMessage(new JSONObject().put("msg_id", id).put("after_open", afterOpen).put("custom", custom));
    }

    /**
     * The list is returned right after getTags, so it is filled only if the callback runs before
     * getTags returns; otherwise it comes back empty.
     */
    private List<String> tags() {
        List<String> tags = new ArrayList<>();
        agent.getTagManager().getTags((ok, list) -> tags.addAll(list));
        return tags;
    }

    /**
     * Collects the given param of every recorded event with this id, in order, and drops the first
     * from entries. For example, with 3 earlier events and from = 3, only this test's events
     * remain. A from larger than the count makes subList throw.
     */
    private static List<String> newEvents(String id, String key, int from) {
        List<String> values = new ArrayList<>();
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            if (event.id.equals(id)) {
                values.add(event.params.get(key));
            }
        }
        return values.subList(from, values.size());
    }

    @Test
    public void initRegistersTheVendorChannelAndTagsTheDeviceOnlyWhenTheTagIsMissing() {
        // Baseline count, because register calls recorded by earlier tests stay in the list.
        int oppoCalls = OppoRegister.getCalls().size();
        PushHelper.getInstance().init(app, PushConfig.obtain().setOppoAppKey("key").setOppoAppSecret("secret").setPushListener(listener));
        assertEquals(1, heard.size());
        // Exactly one success, whose token has at least 16 word characters.
        assertTrue(heard.get(0).matches("success:\\w{16,}"));
        assertEquals(Collections.singletonList("smartpush_1"), tags());
        assertEquals(oppoCalls + 1, OppoRegister.getCalls().size());
        // The recorded register call joins the package name, app key and secret with commas.
        assertEquals(app.getPackageName() + ",key,secret", OppoRegister.getCalls().get(oppoCalls));

        // A second init without vendor keys must not add the tag again, so the tag list still
        // holds one entry.
        PushHelper.getInstance().init(app, PushConfig.obtain().setPushListener(listener));
        assertEquals(Collections.singletonList("smartpush_1"), tags());
    }

    @Test
    public void vendorTokensReachTheListenerAndAreBoundOnlyWhenTheConfigSaysSoLoggingInAgainOnAnExpiredUser() throws Exception {
        AtomicInteger logins = new AtomicInteger();
        AtomicInteger binds = new AtomicInteger();
        MockWebServer server = new MockWebServer();
        // Login requests get ids u1, u2 and so on in order. The first bind request gets code 1002
        // and every later one gets code 0.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getRequestLine().contains("/api/user/login.do")
                        ? "{\"code\":0,\"data\":{\"userId\":\"u" + logins.incrementAndGet() + "\"}}"
                        : binds.incrementAndGet() == 1 ? "{\"code\":1002}" : "{\"code\":0}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        // These proxy properties send plain-HTTP traffic to the mock server. The request line then
        // carries the full URL, which is why it is matched with contains.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // No login info is stored, so a login request has to come before the first bind.
            ReflectionHelpers.setField(DataModel.getLoginInfoModel(), "mLoginInfo", null);
            // The OAID is already known, so logins go straight to the server.
            Prefs.get().setStringPrefs(app, Prefs.OAID, "oaid-1");
            // First init without smart push support: t1 still reaches the listener but is not
            // bound. The second init turns support on, so t2 is bound.
            PushHelper.getInstance().init(app, PushConfig.obtain().setPushListener(listener));
            agent.getThirdTokenCallback().onToken("oppo", "t1");
            PushHelper.getInstance().init(app, PushConfig.obtain().setPushListener(listener).setSupportSmartPushSdk(true));
            agent.getThirdTokenCallback().onToken("oppo", "t2");
            // heard is [success, token t1, success, token t2] because each init adds one success.
            assertEquals("token:oppo:t1", heard.get(1));
            assertEquals("token:oppo:t2", heard.get(3));

            List<String> requests = new ArrayList<>();
            long end = System.currentTimeMillis() + 20000;
            // Polls for up to 20 s. Each round idles the main looper so posted work moves on, then
            // waits 50 ms for a request.
            while (requests.size() < 4 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
                if (request != null) {
                    requests.add(request.getRequestLine());
                }
            }
            assertEquals(4, requests.size());
            assertTrue(requests.get(0).contains("/api/user/login.do?"));
            // The bind carries uid u1 from the first login. Its 1002 reply leads to a second login
            // (u2) and then another bind.
            assertTrue(requests.get(1).contains("/api/push/user/bind_token.do?uid=u1&vendor=oppo&token=t2&"));
            assertTrue(requests.get(2).contains("/api/user/login.do?"));
            assertTrue(requests.get(3).contains("/api/push/user/bind_token.do?"));
            assertEquals("u2", DataModel.getLoginInfoModel().getLoginInfo().getUserId());
        } finally {
            // Cleared so later tests do not route HTTP through a server that has been shut down.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.shutdown();
        }
    }

    @Test
    public void customPushesAreShownOnlyWhenTheyCanBeOpenedAndTheHostAgrees() throws Exception {
        PushHelper.getInstance().init(app, PushConfig.obtain().setPushMessageHandler(host));
        UmengMessageHandler handler = agent.getMessageHandler();
        int reported = newEvents("push_notification_received", "dealWith", 0).size();
        // detail has a url; emptyDetail is type 1 with no url; emptyDeeplink is type 2 with no
        // deeplink; otherType is type 3; refused is turned down by the host; url uses go_url with
        // no custom field.
        UMessage detail = msg("1", "go_custom", "{\"type\":1,\"url\":\"https://a.example/1\"}");
        UMessage emptyDetail = msg("2", "go_custom", "{\"type\":1}");
        UMessage emptyDeeplink = msg("3", "go_custom", "{\"type\":2}");
        UMessage otherType = msg("4", "go_custom", "{\"type\":3,\"deeplink\":\"x://y\"}");
        UMessage refused = msg("refused", "go_custom", "{\"type\":2,\"deeplink\":\"x://y\"}");
        UMessage url = msg("6", "go_url", null);
        for (UMessage m : Arrays.asList(detail, emptyDetail, emptyDeeplink, otherType, refused, url)) {
            handler.dealWithNotificationMessage(app, m);
        }

        assertEquals(Arrays.asList(detail, otherType, url), handler.getShownMessages());
        // One received event per message in input order, with dealWith true exactly for the
        // messages that were shown.
        assertEquals(Arrays.asList("true", "false", "false", "true", "false", "true"),
                newEvents("push_notification_received", "dealWith", reported));
    }

    @Test
    public void customClicksOpenTheDetailLinkOrTheLaunchActivityUnlessTheHostOpensThem() throws Exception {
        PushHelper.getInstance().init(app, PushConfig.obtain().setPushPosId("P1").setPushMessageHandler(host));
        UmengNotificationClickHandler handler = agent.getNotificationClickHandler();
        int reported = newEvents("click_push_notification", "push_channel", 0).size();
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smartapp");
        filter.addDataAuthority("smartinfo", null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, BrowserActivity.class), filter);

        // The host's dealWithCustomAction returns true for id "host", so the handler starts no
        // activity.
        handler.dealWithCustomAction(app, msg("host", "go_custom", "{\"type\":1,\"url\":\"https://a.example/1\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());

        handler.dealWithCustomAction(app, msg("1", "go_custom", "{\"type\":1,\"url\":\"https://a.example/1\"}"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        // With only a url, the link is built from pos_id P1 and the URL-encoded url, and it is
        // limited to this package.
        assertEquals("smartapp://smartinfo/detail?pos_id=P1&url=https%3A%2F%2Fa.example%2F1", detail.getDataString());
        assertEquals(app.getPackageName(), detail.getPackage());

        // The deeplink template's __POS_ID__ and __URL__ placeholders are replaced by P1 and the
        // raw url "u".
        handler.dealWithCustomAction(app, msg("2", "go_custom",
                "{\"type\":1,\"url\":\"u\",\"deeplink\":\"smartapp://smartinfo/detail?from=push&id=__POS_ID__&u=__URL__\"}"));
        assertEquals("smartapp://smartinfo/detail?from=push&id=P1&u=u", shadowOf(app).getNextStartedActivity().getDataString());

        // No activity handles this scheme, so the click falls back to the package's launch
        // activity.
        handler.dealWithCustomAction(app, msg("3", "go_custom", "{\"type\":2,\"deeplink\":\"nothing://answers\"}"));
        ComponentName launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        // All four clicks are reported with the same channel, including the one the host opened
        // itself.
        assertEquals(Arrays.asList("umeng", "umeng", "umeng", "umeng"), newEvents("click_push_notification", "push_channel", reported));
    }
}
