/*
 * Tests the push handlers that PushHelper.register installs on the PushAgent. It checks which
 * received messages are shown, where notification clicks lead (TransferActivity with a filled
 * link, or the launch activity), and which analytics events each step records. setUp drops the
 * agent singleton and registers again, so each test gets fresh handlers. The MobclickAgent and
 * TCAgent records grow across tests, so each test counts them first and compares only the new
 * tail.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.app.jijia.xin.saveMoneyShop.activity.TransferActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private Application app;
    private PushAgent agent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing sInstance makes getInstance build a new agent, so register attaches its
        // handlers to the agent this test reads.
        ReflectionHelpers.setStaticField(PushAgent.class, "sInstance", null);
        PushHelper.register(app);
        agent = PushAgent.getInstance(app);
    }

    /**
     * Builds a message whose msg_id is derived from the custom payload. A null custom leaves the
     * key out, because JSONObject.put with a null value removes the key.
     */
    static UMessage msg(String afterOpen, String custom) throws Exception {
        return new UMessage(new JSONObject().put("msg_id", "m-" + custom).put("after_open", afterOpen).put("custom", custom));
    }

    /**
     * Collects one parameter from each event with the given id, in recording order. An event
     * without that key adds null.
     */
    private static List<String> events(String id, String key) {
        List<String> values = new ArrayList<>();
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            if (event.id.equals(id)) {
                values.add(event.params.get(key));
            }
        }
        return values;
    }

    @Test
    public void onlyDetailPushesWithAUrlAmongCustomPushesAreShownAndEachIsReported() throws Exception {
        UmengMessageHandler handler = agent.getMessageHandler();
        // Baseline count, so only the five messages sent below are compared.
        int reported = events("push_notification_received", "dealWith").size();
        // Five cases: type 1 with a url, type 1 without one, type 2, a custom payload that is not
        // JSON, and a plain open-app message.
        UMessage detail = msg("go_custom", "{\"type\":1,\"url\":\"https://a.example/1\"}");
        UMessage detailWithoutUrl = msg("go_custom", "{\"type\":1,\"deeplink\":\"x://y\"}");
        UMessage deeplink = msg("go_custom", "{\"type\":2,\"deeplink\":\"x://y\"}");
        UMessage unreadable = msg("go_custom", "not json");
        UMessage openApp = msg("go_app", null);
        for (UMessage m : Arrays.asList(detail, detailWithoutUrl, deeplink, unreadable, openApp)) {
            handler.dealWithNotificationMessage(app, m);
        }

        // Only the type 1 message with a url, the unreadable payload and the open-app message are
        // expected to be shown. The type 1 message without a url and the type 2 message are not.
        assertEquals(Arrays.asList(detail, unreadable, openApp), handler.getShownMessages());
        List<String> dealWith = events("push_notification_received", "dealWith");
        // The dealWith flag follows the shown list position by position: true, false, false, true,
        // true for the five messages in order.
        assertEquals(Arrays.asList("true", "false", "false", "true", "true"), dealWith.subList(reported, dealWith.size()));
        List<String> talkingData = TCAgent.getRecords();
        // The newest TCAgent record must be a push_notification_received event, so receipts are
        // reported there as well.
        assertTrue(talkingData.get(talkingData.size() - 1).startsWith("event:push_notification_received:"));
    }

    @Test
    public void aDetailClickFillsTheDetailLinkAndTransferActivityOpensItWhenSomethingAnswersIt() throws Exception {
        UmengNotificationClickHandler handler = agent.getNotificationClickHandler();
        // The deeplink is a template whose __POS_ID__ and __URL__ placeholders the click handler
        // fills in.
        String custom = "{\"type\":1,\"url\":\"https://a.example/p?id=1\","
                + "\"deeplink\":\"smartapp://smartinfo/detail?pos_id=__POS_ID__&url=__URL__\"}";
        handler.dealWithCustomAction(app, msg("go_custom", custom));
        Intent transfer = shadowOf(app).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        // While no activity answers the smartapp scheme, TransferActivity still starts, but with
        // an empty deeplinks array.
        assertEquals(0, transfer.getStringArrayExtra("deeplinks").length);

        // Once an activity of the app answers detail links, the filled link is handed over.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smartapp");
        filter.addDataAuthority("smartinfo", null);
        // Registers a VIEW filter for scheme smartapp and host smartinfo on MainActivity, so the
        // filled link now resolves inside the app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, MainActivity.class), filter);
        handler.dealWithCustomAction(app, msg("go_custom", custom));
        String[] deeplinks = shadowOf(app).getNextStartedActivity().getStringArrayExtra("deeplinks");
        assertEquals(1, deeplinks.length);
        // Each deeplinks entry is an intent URI, parsed back here with no flags.
        Intent target = Intent.parseUri(deeplinks[0], 0);
        assertEquals("smartapp://smartinfo/detail?pos_id=YOUR_POS_ID&url=https%3A%2F%2Fa.example%2Fp%3Fid%3D1", target.getDataString());
        // The handed-over intent is pinned to the app's own package.
        assertEquals(app.getPackageName(), target.getPackage());
    }

    @Test
    public void otherClicksOpenTheLaunchActivityAndEveryClickIsReported() throws Exception {
        UmengNotificationClickHandler handler = agent.getNotificationClickHandler();
        int reported = events("click_push_notification", "after_open").size();
        // The expected target is the launch activity as the package manager reports it.
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        // A type 2 click, a click with an unreadable payload, and a launchApp call must each open
        // the launch activity.
        handler.dealWithCustomAction(app, msg("go_custom", "{\"type\":2,\"deeplink\":\"x://y\"}"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        handler.dealWithCustomAction(app, msg("go_custom", "not json"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        handler.launchApp(app, msg("go_app", null));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        List<String> afterOpen = events("click_push_notification", "after_open");
        // Each of the three clicks is reported once, carrying its own after_open value.
        assertEquals(Arrays.asList("go_custom", "go_custom", "go_app"), afterOpen.subList(reported, afterOpen.size()));
    }
}
