/*
 * Checks that the two push-click activities open what a message's after_open value names and then
 * finish. vendorClick builds the JSON body PushMfrMessageActivity reads, and smartPushClick builds
 * the MessageBean SmartPushNotifyClickActivity reads. Both go through click, which creates the
 * page, idles the main looper, asserts it is finishing and returns the next started intent.
 * channels() collects the click_push_notification events, so each test compares the channel and
 * after_open reported for its own clicks.
 */
package com.smart.system.commonlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.push.MessageBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClickActivityTest {

    private Application app;
    private ComponentName launcher;
    private String browserUri;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's launch component, expected when a click just opens the app or its deeplink
        // resolves to nothing.
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        // An intent URI for BrowserActivity, used as the deeplink of go_custom messages so a
        // resolvable target exists.
        browserUri = new Intent().setClassName(app, BrowserActivity.class.getName()).toUri(0);
    }

    /** Opens the click page with the intent, checks that it closed and answers what it started. */
    private Intent click(Class<? extends Activity> page, Intent intent) {
        Activity activity = Robolectric.buildActivity(page, intent).create().get();
        // Idling lets work the page posted run, so the target is started and the page finishes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent vendorClick(String afterOpen, String key, String value) throws Exception {
        // The extra object's from entry is expected to come through as a string extra on the
        // opened intent.
        JSONObject body = new JSONObject().put("msg_id", "v1").put("after_open", afterOpen).put(key, value)
                .put("extra", new JSONObject().put("from", "push"));
        return click(PushMfrMessageActivity.class, new Intent().putExtra("body", body.toString()));
    }

    private Intent smartPushClick(String afterOpen, String custom, String url) {
        MessageBean bean = new MessageBean();
        bean.msg_id = "s1";
        bean.after_open = afterOpen;
        bean.custom = custom;
        bean.url = url;
        return click(SmartPushNotifyClickActivity.class, new Intent().putExtra("message", bean));
    }

    private static List<String> channels() {
        List<String> channels = new ArrayList<>();
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            if (event.id.equals("click_push_notification")) {
                channels.add(event.params.get("push_channel") + ":" + event.params.get("after_open"));
            }
        }
        return channels;
    }

    @Test
    public void vendorChannelClicksOpenWhatAfterOpenNames() throws Exception {
        // Counted first so only the events from this test's clicks are compared.
        int reported = channels().size();
        Intent opened = vendorClick("go_activity", "activity", BrowserActivity.class.getName());
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("from"));

        opened = vendorClick("go_url", "url", "https://a.example/sale");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://a.example/sale", opened.getDataString());

        // go_app with no url opens the launcher component.
        assertEquals(launcher, vendorClick("go_app", "url", null).getComponent());
        String custom = new JSONObject().put("type", 2).put("deeplink", browserUri).toString();
        // go_custom reads the custom JSON's deeplink, which here resolves to BrowserActivity.
        assertEquals(BrowserActivity.class.getName(), vendorClick("go_custom", "custom", custom).getComponent().getClassName());

        List<String> all = channels();
        // Each vendor click is reported with channel thirdpush and its after_open value, in click
        // order.
        assertEquals(Arrays.asList("thirdpush:go_activity", "thirdpush:go_url", "thirdpush:go_app", "thirdpush:go_custom"),
                all.subList(reported, all.size()));
    }

    @Test
    public void smartPushClicksOpenWhatAfterOpenNames() throws Exception {
        int reported = channels().size();
        String custom = new JSONObject().put("type", 2).put("deeplink", browserUri).toString();
        assertEquals(BrowserActivity.class.getName(), smartPushClick("go_custom", custom, null).getComponent().getClassName());
        // A deeplink that no activity handles falls back to the launcher instead of failing.
        assertEquals(launcher, smartPushClick("go_custom", "{\"type\":2,\"deeplink\":\"nothing://answers\"}", null).getComponent());
        assertEquals("https://a.example/sale", smartPushClick("go_url", null, "https://a.example/sale").getDataString());

        List<String> all = channels();
        // Smart push clicks report channel smartPush, and the fallback click is reported like the
        // others.
        assertEquals(Arrays.asList("smartPush:go_custom", "smartPush:go_custom", "smartPush:go_url"), all.subList(reported, all.size()));
    }
}
