/*
 * Drives MainActivity under Robolectric through its start-up paths: the first-run consent dialog,
 * the splash overlay and the dialogs queued behind it, the splash shown again after time in the
 * background, deeplink handling and the double-back exit. Each test first sets preferences and
 * device state, then launches through launch(), then checks views, dialogs, started intents and
 * recorded events. Event checks compare a count taken before an action with one taken after it, so
 * they hold whatever events earlier tests already recorded. setUp enables notifications, so only a
 * test that turns them off sees the notification prompt.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.Screens;
import com.smart.app.jijia.xin.saveMoneyShop.ad.SplashAdMonitor;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.app.jijia.xin.saveMoneyShop.utils.DateUtils;
import com.ssui.appupgrade.impl.MyUpgrade;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.reset();
        // Screens.set gets a null target here, so dialogTimes is a static field of the class
        // loaded by name; nulling it keeps a value left by an earlier test in the same JVM from
        // carrying over.
        Screens.set(Class.forName("com.smart.app.jijia.xin.saveMoneyShop.ui.NotificationSettings"), null, "dialogTimes", null);
        // Notifications start enabled, which keeps the notification settings prompt away unless a
        // test turns them off, as launchWithConsentShowsTheSplashThenRunsTheQueuedTasks does.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
    }

    /**
     * Clears the static aliveDay and then writes an alive_days record with lastDate set to today
     * before updateAliveDays rereads it; for days 4 the stored text is {"aliveDays":4,
     * "lastDate":"<today>"}.
     */
    private void setAliveDays(int days) throws Exception {
        Screens.set(AliveDaysUtils.class, null, "aliveDay", null);
        PrefsUtil.putString("alive_days", "{\"aliveDays\":" + days + ", \"lastDate\":\""
                + DateUtils.DATE_FORMATTER.get().format(new Date()) + "\"}");
        AliveDaysUtils.updateAliveDays();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible in that order. Idling the main
     * looper afterwards runs the work the activity posted, such as dialogs queued after start,
     * before the caller asserts.
     */
    private static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Finds the view showing text anywhere in the dialog's window and clicks it, then drains the
     * main looper so whatever the click posted, such as the next dialog or a finish, has already
     * happened.
     */
    private static void click(Dialog dialog, String text) {
        findText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Any occurrence of eventId counts; the key and value are passed as null.
     */
    private static boolean recorded(String eventId) {
        return count(eventId, null, null) > 0;
    }

    private static int count(String eventId, String key, String value) {
        return Screens.count(eventId, key, value);
    }

    private static View findText(View view, String text) {
        return Screens.findText(view, text);
    }

    @Test
    public void firstStartAsksForConsentAndAgreeShowsTheHomePageWithoutSplash() {
        // No consent flag is stored, so the launch shows the non-cancelable consent dialog and
        // keeps rootView invisible until the user agrees.
        MainActivity activity = launch(null).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "同意"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rootView).getVisibility());

        click(dialog, "同意");
        // Agreeing shows the root and puts one child in contentView without adding the splash
        // overlay, and it stores user_auth_agreed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rootView).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.contentView)).getChildCount());
        assertNull(activity.findViewById(R.id.splash_ad));
        assertTrue(PrefsUtil.getBoolean("user_auth_agreed", false));

        // A later start asks nothing.
        ShadowDialog.reset();
        // ShadowDialog.reset() has cleared the latest dialog, so a null result here means the
        // stored flag skipped the consent dialog.
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesTheApp() {
        MainActivity activity = launch(null).get();
        // Declining finishes the activity and leaves the consent flag unset.
        click(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(activity.isFinishing());
        assertFalse(PrefsUtil.getBoolean("user_auth_agreed", false));
    }

    @Test
    public void launchWithConsentShowsTheSplashThenRunsTheQueuedTasks() throws Exception {
        PrefsUtil.putBoolean("user_auth_agreed", true);
        setAliveDays(4);
        // With notifications disabled, the notification prompt joins the tasks queued behind the
        // splash.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Baseline of splash onError events; the launch below must add exactly one.
        int errors = count("splash_ad", "event", "onError");
        // Only create() runs, so the test can check the state between creation and start: the
        // splash progress text is up and no dialog is queued yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // The splash overlay is up until the ad manager answers; nothing else runs meanwhile.
        TextView progress = activity.findViewById(R.id.splash_ad_progress_tv);
        assertTrue(progress.getText().toString().startsWith("正在获取精彩内容"));
        assertNull(ShadowDialog.getLatestDialog());
        // Finishing the lifecycle and idling lets the ad side answer with an error. That removes
        // the splash overlay, and launch_home and font_scale are recorded.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.splash_ad));
        assertEquals(errors + 1, count("splash_ad", "event", "onError"));
        assertTrue(recorded("launch_home"));
        assertTrue(recorded("font_scale"));

        // Then the interstitial (no fill) gives way to the notification prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "去设置"));
        // The settings button starts the system notification settings action.
        // notification_setting_result is recorded only when the activity resumes again, which is
        // why pause().resume() follows.
        click(dialog, "去设置");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertTrue(recorded("notification_setting_dialog"));
        assertFalse(recorded("notification_setting_result"));
        controller.pause().resume();
        assertTrue(recorded("notification_setting_result"));
    }

    @Test
    public void fiveStarPromptOpensTheStoreAndTheUpgradeCheckRuns() throws Exception {
        PrefsUtil.putBoolean("user_auth_agreed", true);
        // Ten alive days plus an installed store package with versionCode 84000 are the conditions
        // this test sets up for the rating prompt.
        setAliveDays(10);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.heytap.market";
        store.versionCode = 84000;
        shadowOf(app.getPackageManager()).installPackage(store);
        // Baseline taken from the MyUpgrade singleton, whose count setUp does not reset.
        int checks = MyUpgrade.getInstance().getCheckCount();

        MainActivity activity = launch(null).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "如果觉得我还不错，给个好评吧^_^"));
        // The five-star button opens the store package with the comment URI for this app's package
        // and stores the time of the jump.
        click(dialog, "5星好评");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.heytap.market", market.getPackage());
        assertEquals(Uri.parse("oaps://mk/developer/comment?pkg=" + app.getPackageName()), market.getData());
        assertTrue(PrefsUtil.getLong("last_guide_jump_market_time", -1) > 0);

        // The upgrade check was queued behind the prompt.
        assertEquals(checks + 1, MyUpgrade.getInstance().getCheckCount());
        assertTrue(PrefsUtil.getLong("last_check_upgrade_time", 0) > 0);
    }

    @Test
    public void splashShowsAgainOnlyAfterThirtySecondsInTheBackground() throws Exception {
        PrefsUtil.putBoolean("user_auth_agreed", true);
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        Intent again = new Intent(app, MainActivity.class);

        // Baseline of splash shows whose scene is onNewIntent.
        int shown = count("splash_ad", "scene", "onNewIntent");

        // Stopping the activity is what marks the app as in the background in SplashAdMonitor.
        controller.pause().stop();
        assertTrue(SplashAdMonitor.isBackground());
        // Ten seconds is under the thirty-second limit, so the new intent shows no splash but
        // still clears the background flag.
        backgroundFor(10);
        controller.newIntent(again).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, count("splash_ad", "scene", "onNewIntent"));
        assertFalse(SplashAdMonitor.isBackground());

        controller.pause().stop();
        // Thirty-one seconds is past the limit, so this new intent brings the splash back.
        backgroundFor(31);
        controller.newIntent(again).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 2, count("splash_ad", "scene", "onNewIntent"));
    }

    /** The app's clock is the JVM's, so the time the app went to the background is moved back. */
    private static void backgroundFor(int seconds) throws Exception {
        // With seconds 31, backgroundSince becomes now minus 31000 ms; the 1000L keeps the
        // multiplication in long arithmetic.
        Screens.set(SplashAdMonitor.class, null, "backgroundSince", System.currentTimeMillis() - seconds * 1000L);
    }

    @Test
    public void deeplinkOpensAndBackTwiceExits() {
        PrefsUtil.putBoolean("user_auth_agreed", true);
        // The target is in Intent URI form. Its #Intent;...;end part holds intent fields rather
        // than address, so the started intent's data is the bare https URL. Uri.encode keeps the
        // whole target a single query value.
        String target = "https://shop.example/item?id=1#Intent;scheme=https;end";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smartapp://home?deeplink=" + Uri.encode(target)));
        // Registers MainActivity as a handler of https view intents so the parsed target resolves
        // to an activity and gets started.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName(app, MainActivity.class), browsableHttps());
        MainActivity activity = launch(intent).get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://shop.example/item?id=1"), started.getData());

        // The first back press only shows the exit toast; a second press within two seconds
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("再次按返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Matches VIEW intents in the default category with https data, which is the shape of the
     * deeplink target.
     */
    private static android.content.IntentFilter browsableHttps() {
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        return filter;
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotExit() {
        PrefsUtil.putBoolean("user_auth_agreed", true);
        MainActivity activity = launch(null).get();
        activity.onBackPressed();
        // 2100 ms on the main looper clock is 100 ms past the two-second window the first press
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

}
