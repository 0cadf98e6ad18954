/*
 * Covers helpers of the common library: string encryption with an MD5-derived key, collection and
 * URL utilities that tolerate null, launching an app by URI, font-scale contexts, Gson's exposure
 * rules, the encrypted unique-id cache, forwarding of analytics events, the one-shot big-intent
 * store and uikit resource binding. Each test stands alone. DeviceUtils and StatsAgent are only
 * used after CommonApp.init has run in the same test.
 */
package com.smart.system.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.smart.system.commonlib.bean.UniqueId;
import com.smart.system.commonlib.util.FontScaleSetting;
import com.smart.system.commonlib.util.MD5Util;
import com.smart.system.commonlib.util.SecretUtils;
import com.smart.system.uikit.R;
import com.smart.system.uikit.widget.CommonErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    static class Bean {
        @Expose
        String kept = "k";
        String dropped = "d";
    }

    @Test
    public void secretRoundTripAndBadInput() {
        String key = MD5Util.getMD5String("com.smart.app.jijia.xin.saveMoneyShop");
        // Non-ASCII text in the plaintext must survive the round trip unchanged.
        String cipher = SecretUtils.encrypt("{\"a\":\"中文\"}", key);
        assertNotEquals("{\"a\":\"中文\"}", cipher);
        assertEquals("{\"a\":\"中文\"}", SecretUtils.decrypt(cipher, key));
        // decrypt answers every failure with null: a wrong key, input that is not Base64, and null
        // input.
        assertNull(SecretUtils.decrypt(cipher, MD5Util.getMD5String("other")));
        assertNull(SecretUtils.decrypt("not base64 !!", key));
        assertNull(SecretUtils.decrypt(null, key));
        // This is the well-known MD5 digest of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5String("abc"));
        // Empty input yields null rather than a digest.
        assertNull(MD5Util.getMD5String(""));
    }

    @Test
    public void collectionRulesAreNullSafe() {
        List<String> list = new ArrayList<>();
        // addIfNotExist skips duplicates and null items, and ignores a null list without throwing.
        CommonUtils.addIfNotExist(list, "a");
        CommonUtils.addIfNotExist(list, "a");
        CommonUtils.addIfNotExist(list, null);
        CommonUtils.addIfNotExist(null, "b");
        assertEquals(Arrays.asList("a"), list);
        // getListIndex answers null for any index outside the list, negative ones included.
        assertNull(CommonUtils.getListIndex(list, 1));
        assertNull(CommonUtils.getListIndex(list, -1));
        assertEquals(0, CommonUtils.getListSize(null));
        assertTrue(CommonUtils.isEmptyCollection(null));
        assertEquals(Arrays.asList("x", "y"), CommonUtils.asListExcludeNull("x", null, "y"));
        // parseInt falls back to the given default when the text is not a number.
        assertEquals(7, CommonUtils.parseInt("x7", 7));
        assertNull(CommonUtils.decodeUrl(null));
        // Encoding then decoding keeps spaces and ampersands intact.
        assertEquals("a b&c", CommonUtils.decodeUrl(CommonUtils.encodeUrl("a b&c")));
    }

    @Test
    public void startAppOnlyWhenTheUriResolves() {
        Application app = RuntimeEnvironment.getApplication();
        // When no activity resolves the URI, startApp returns false instead of throwing; a
        // malformed URI also gives false.
        assertFalse(CommonUtils.startApp(app, "demo://page"));
        assertFalse(CommonUtils.startApp(app, "%%bad"));
        ComponentName target = new ComponentName(app.getPackageName(), "demo.Target");
        // Registers an activity with a VIEW/DEFAULT filter for the demo scheme, so the same URI
        // now resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("demo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        assertTrue(CommonUtils.startApp(app, "demo://page"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("demo://page"), started.getData());
        // The start comes from an application context, and Android requires NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fontScaleContextLeavesTheBaseConfigurationAlone() {
        Application app = RuntimeEnvironment.getApplication();
        float before = app.getResources().getConfiguration().fontScale;
        // createConfigurationContext returns a separate context; the application's own
        // configuration must keep its original font scale.
        Context ctx = FontScaleSetting.createConfigurationContext("test", app, before + 0.3f);
        assertEquals(before + 0.3f, ctx.getResources().getConfiguration().fontScale, 0f);
        assertEquals(before, app.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void gsonKeepsOnlyExposedFields() {
        assertEquals("{\"kept\":\"k\"}", GsonUtils.toJson(new Bean()));
        Bean bean = GsonUtils.fromJsonSafely("{\"kept\":\"K\",\"dropped\":\"D\"}", Bean.class);
        assertEquals("K", bean.kept);
        // The non-exposed field keeps its initial value "d", because Gson also skips it when
        // reading.
        assertEquals("d", bean.dropped);
        // fromJsonSafely returns null for malformed JSON instead of throwing.
        assertNull(GsonUtils.fromJsonSafely("{bad", Bean.class));
    }

    @Test
    public void uniqueIdIsStoredEncryptedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // DeviceUtils and Prefs are only used after this init.
        CommonApp.getInstance().init(app, "test");
        Prefs.get().setStringPrefs(app, Prefs.OAID, "oaid-1");
        UniqueId first = DeviceUtils.getUniqueId(app);
        assertEquals("oaid-1", first.oaid);
        String stored = Prefs.get().getStringPrefs(app, Prefs.UNIQUE_ID, null);
        // The value is stored encrypted, so the plain OAID does not appear in it.
        assertFalse(stored.contains("oaid-1"));
        Prefs.get().setStringPrefs(app, Prefs.OAID, "oaid-2");
        // Once stored, the unique id is read back from prefs, so a later change of OAID is not
        // picked up.
        assertEquals("oaid-1", DeviceUtils.getUniqueId(app).oaid);
    }

    @Test
    public void statsEventsReachTheAnalyticsSdkWithoutAContext() {
        CommonApp.getInstance().init(RuntimeEnvironment.getApplication(), "test");
        // The event is sent with a null context; the test then reads the last event the analytics
        // agent recorded.
        com.smart.system.commonlib.analysis.StatsAgent.onEvent(null, "req_base_config",
                com.smart.system.commonlib.analysis.DataMap.get().append("scene", "first"));
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        MobclickAgent.Event last = events.get(events.size() - 1);
        assertEquals("req_base_config", last.id);
        assertEquals("first", last.params.get("scene"));
    }

    @Test
    public void bigIntentDataIsAnsweredOnceWhenRemoved() {
        BitIntentDataManager.getInstance().putData("k", "v");
        // With false, getData leaves the entry in place; with true it returns the entry and
        // removes it, so a second removing read yields null.
        assertEquals("v", BitIntentDataManager.getInstance().getData("k", false));
        assertEquals("v", BitIntentDataManager.getInstance().getData("k", true));
        assertNull(BitIntentDataManager.getInstance().getData("k", true));
    }

    @Test
    public void pinnedUikitIdsResolveAndTheErrorViewBinds() {
        Application app = RuntimeEnvironment.getApplication();
        // Pins the generated resource id value, so any change in id assignment fails here.
        assertEquals(0x7f0e01f0, R.string.uikit_loading_text);
        assertEquals("加载中", app.getString(R.string.uikit_loading_text));
        CommonErrorView view = new CommonErrorView(app);
        // The error view's state follows the last page shown, and the error message binds into
        // errMessage.
        view.showLoadingPage();
        assertEquals(CommonErrorView.STATE_LOADING, view.getState());
        view.showLoadErrorPage("加载失败", CommonErrorView.DRAW_RES_LOAD_FAIL, null);
        assertEquals(CommonErrorView.STATE_LOAD_ERROR, view.getState());
        assertEquals("加载失败", ((android.widget.TextView) view.findViewById(R.id.errMessage)).getText().toString());
    }
}
