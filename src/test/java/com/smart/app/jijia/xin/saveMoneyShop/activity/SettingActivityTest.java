/*
 * Exercises SettingActivity under Robolectric. It covers rows that follow the server config, rows
 * that open the app's own browser, the QQ group join, the recommendation switch, the store rating
 * row, the back button and the font size flow from preview to restart. Each test opens fresh pages
 * with open(), acts through Screens.tap and text lookups in dialogs, and checks started intents,
 * stored preferences and event counts. Counts are taken before each action, so events from earlier
 * tests do not matter. Screens.reset() runs both before and after every test.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import static com.smart.app.jijia.xin.saveMoneyShop.Screens.count;
import static com.smart.app.jijia.xin.saveMoneyShop.Screens.findText;
import static com.smart.app.jijia.xin.saveMoneyShop.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.RestartService;
import com.smart.app.jijia.xin.saveMoneyShop.Screens;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Action the settings page uses for URLs meant for the in-app browser; openedInAppBrowser
     * checks that the manifest resolves it to BrowserActivity.
     */
    static final String BROWSER_ACTION = "com.smart.app.jijia.xin.saveMoneyShop.ACTION_START_BROWSER_ACTIVITY";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.reset();
    }

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * Each call builds a new page through setup(), so it reads preferences and config as they are
     * at that moment; tests call it again after changing them to see the new state.
     */
    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    /** The page the app's browser action opens: resolved by the manifest to the app's browser. */
    private Intent openedInAppBrowser(SettingActivity activity, String url) {
        // Takes the next started intent and checks its action and URL. It then resolves the intent
        // through the package manager, so the manifest's intent filter is checked as well as the
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BROWSER_ACTION, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(BrowserActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void qqGroupAndFeedbackRowsFollowTheServerConfig() throws Exception {
        SettingActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.btnFeedback).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnFeedbackDivider).getVisibility());

        // Config carrying a group number, a key and a feedback URL; the page reads it at creation,
        // so a new page is opened next.
        Screens.setCfg("{\"qq\":\"123456\",\"qqKey\":\"k1\",\"feedbackUrl\":\"https://help.example/feedback\"}");
        activity = open();
        TextView qq = activity.findViewById(R.id.tv_contact_qq);
        assertEquals("QQ群:123456", qq.getText().toString());
        // Android refuses a start that nothing handles: without QQ the page asks for it.
        shadowOf(app).checkActivities(true);
        // The tap goes to the row, which is the label's parent.
        tap((View) qq.getParent());
        assertEquals("请先安装手Q客户端", ShadowToast.getTextOfLatestToast());

        // Registers an activity in the QQ package that handles VIEW intents with the mqqopensdkapi
        // scheme, so the same tap now resolves and starts.
        ComponentName qqApp = new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qqApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qqApp, filter);
        tap((View) qq.getParent());
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqopensdkapi", join.getScheme());
        // The key k1 travels URL-encoded at the end of the data as %26k%3Dk1, that is &k=k1.
        assertTrue(join.getDataString().endsWith("%26k%3Dk1"));

        int clicks = count("click_feedback", null, null);
        View feedback = activity.findViewById(R.id.btnFeedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFeedbackDivider).getVisibility());
        tap(feedback);
        openedInAppBrowser(activity, "https://help.example/feedback");
        assertEquals(clicks + 1, count("click_feedback", null, null));
    }

    @Test
    public void legalRowsOpenTheAppBrowserSwitchIsSavedStoreRowAndBack() throws Exception {
        SettingActivity activity = open();
        // Both legal links add this app's package as pkg, and each tap records its event with
        // scene setting.
        int privacy = count("click_privacy_policy", "scene", "setting");
        tap(activity.findViewById(R.id.privacy_policy_view));
        openedInAppBrowser(activity, "https://games.example/static/privacy/privacy.html?pkg=" + app.getPackageName());
        assertEquals(privacy + 1, count("click_privacy_policy", "scene", "setting"));
        int agreement = count("click_user_agreement", "scene", "setting");
        tap(activity.findViewById(R.id.user_agreement_view));
        openedInAppBrowser(activity, "https://games.example/static/privacy/videoprotocol.html?pkg=" + app.getPackageName());
        assertEquals(agreement + 1, count("click_user_agreement", "scene", "setting"));

        Switch rec = activity.findViewById(R.id.switch_rec);
        // The switch starts checked, matching the true default of personalized_recommendation; one
        // click stores false, and a newly opened page reads it back unchecked.
        assertTrue(rec.isChecked());
        rec.performClick();
        assertFalse(PrefsUtil.getBoolean("personalized_recommendation", true));
        assertFalse(open().<Switch>findViewById(R.id.switch_rec).isChecked());

        // The store row: the oppo channel's store installed, but the app is too young.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.heytap.market";
        store.versionCode = 84000;
        shadowOf(app.getPackageManager()).installPackage(store);
        // The page opened before the store was installed still hides the row.
        assertEquals(View.GONE, activity.findViewById(R.id.jump_app_market).getVisibility());
        // Writes ten alive days and has updateAliveDays reread them; only a page opened after this
        // shows the store row.
        PrefsUtil.putString("alive_days", "{\"aliveDays\":10, \"lastDate\":\"" + Screens.day(0) + "\"}");
        AliveDaysUtils.updateAliveDays();
        activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jump_app_market).getVisibility());
        tap(activity.findViewById(R.id.jump_app_market));
        assertEquals("com.heytap.market", shadowOf(activity).getNextStartedActivity().getPackage());

        // The back button finishes the page.
        tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    /** Touches the font size dialog's stop, as a finger would. */
    private static void touchStop(ViewGroup group, int index) {
        // The group is measured and laid out at 400 by 48 px by hand, because nothing lays it out
        // otherwise. The touch lands at y 24 and at the horizontal middle of the chosen child. If
        // four children split the width evenly, stop 2 spans 200 to 300 and is touched at x 250.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 48);
        View stop = group.getChildAt(index);
        long now = SystemClock.uptimeMillis();
        float x = (stop.getLeft() + stop.getRight()) / 2f;
        // A DOWN and then an UP at the same point and time read as a tap on the stop.
        group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 24, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 24, 0));
    }

    private static void click(Dialog dialog, String text) {
        // Finds the button by its visible text in the dialog window and taps it.
        tap(findText(dialog.getWindow().getDecorView(), text));
    }

    @Test
    public void fontSizePreviewsOnTheLabelsAndConfirmSavesAndRestartsTheApp() {
        SettingActivity activity = open();
        TextView title = activity.findViewById(R.id.tv_title);
        TextView level = activity.findViewById(R.id.tv_fontScale_level);
        // Title size before any preview; the scaled sizes below are checked against it with a 1 px
        // tolerance.
        float base = title.getTextSize();
        assertEquals("小", level.getText().toString());

        tap((View) activity.findViewById(R.id.tv_fontScale).getParent());
        Dialog sizes = ShadowDialog.getLatestDialog();
        // Stop 2 previews scale 1.4 right away: the level label changes and a 40 px title would
        // read 56 px, before anything is saved.
        touchStop(sizes.findViewById(R.id.radioGroup), 2);
        assertEquals("大", level.getText().toString());
        assertEquals(base * 1.4f, title.getTextSize(), 1f);

        // Confirming the size opens a second dialog about restarting; only the confirm button
        // there saves the scale.
        click(sizes, "确定");
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(findText(restart.getWindow().getDecorView(), "字号调整后需要重启省钱购物才能生效") != null);
        int toggles = count("toggle_font_scale", "changed", "1");
        // Confirming the restart stores 1.4 and records toggle_font_scale with changed 1. It also
        // starts RestartService with this process's pid, kills the process and finishes the page.
        click(restart, "确定");
        assertEquals(1.4f, PrefsUtil.getFloat("font_scale", 1f), 0.001f);
        assertEquals(toggles + 1, count("toggle_font_scale", "changed", "1"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RestartService.class.getName(), service.getComponent().getClassName());
        assertEquals(Process.myPid(), service.getIntExtra("pid", 0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSizeRevertsThePreviewAndNewPagesUseTheSavedScale() {
        SettingActivity activity = open();
        TextView title = activity.findViewById(R.id.tv_title);
        float base = title.getTextSize();
        tap((View) activity.findViewById(R.id.tv_fontScale).getParent());
        Dialog sizes = ShadowDialog.getLatestDialog();
        // Stop 3 previews scale 1.6.
        touchStop(sizes.findViewById(R.id.radioGroup), 3);
        assertEquals(base * 1.6f, title.getTextSize(), 1f);
        click(sizes, "确定");
        // Cancelling the restart dialog undoes the preview: the title size, the level label and
        // the stored scale all return to 1.
        click(ShadowDialog.getLatestDialog(), "取消");
        assertEquals(base, title.getTextSize(), 0.5f);
        assertEquals("小", activity.<TextView>findViewById(R.id.tv_fontScale_level).getText().toString());
        assertEquals(1f, PrefsUtil.getFloat("font_scale", 1f), 0.001f);

        // Pages opened after a confirmed change run at the new scale.
        tap((View) activity.findViewById(R.id.tv_fontScale).getParent());
        sizes = ShadowDialog.getLatestDialog();
        touchStop(sizes.findViewById(R.id.radioGroup), 3);
        click(sizes, "确定");
        // This time the restart is confirmed, which saves 1.6.
        click(ShadowDialog.getLatestDialog(), "确定");
        // The new page's own configuration has fontScale 1.6 while the application's stays at 1,
        // so the scale is applied per activity.
        SettingActivity next = open();
        assertEquals(1.6f, next.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals(1f, app.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals("超大", next.<TextView>findViewById(R.id.tv_fontScale_level).getText().toString());
        Intent page = new Intent(BROWSER_ACTION, android.net.Uri.parse("https://shop.example/"));
        // The browser page turns the saved 1.6 into a WebView text zoom of 160.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        assertEquals(160, browser.<android.webkit.WebView>findViewById(R.id.webview).getSettings().getTextZoom());
    }
}
