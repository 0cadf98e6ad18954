/*
 * Robolectric tests of teen mode that drive real activities through taps and typed PINs. They
 * cover turning the mode on from settings via a read-me page and a PIN typed twice, turning it off
 * from the main screen's header, the mismatch and wrong-PIN paths, applying for a forgotten PIN
 * and the end of the mode on a later day, and the launch prompt's once-a-day and five-show rules.
 * Tests set state through the stored "minors_mode" JSON and the manager singleton, with Screens
 * reset around each test. Pages are chained by taking each activity's next started intent, and the
 * main looper is idled after every start so posted work has run before the asserts.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import static com.smart.app.jijia.xin.saveMoneyShop.Screens.count;
import static com.smart.app.jijia.xin.saveMoneyShop.Screens.findText;
import static com.smart.app.jijia.xin.saveMoneyShop.Screens.tap;
import static com.smart.app.jijia.xin.saveMoneyShop.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.Screens;
import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.app.jijia.xin.saveMoneyShop.activity.SettingActivity;
import com.smart.app.jijia.xin.saveMoneyShop.ui.NotificationSettings;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinorsModeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.reset();
        Screens.set(NotificationSettings.class, null, "dialogTimes", null);
        PrefsUtil.putBoolean("user_auth_agreed", true);
    }

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /** The teen-mode state as stored, read afresh as at a new start. */
    private static void store(String json) throws Exception {
        PrefsUtil.putString("minors_mode", json);
        // Nulling the singleton's params field makes the next read go back to the JSON just
        // stored.
        Screens.set(MinorsModeManager.class, MinorsModeManager.getInstance(), "params", null);
    }

    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        // Checks that the intent really targets the expected page before building it, so a wrong
        // navigation fails here rather than silently starting another activity.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> page) {
        return start(page, shadowOf(from).getNextStartedActivity());
    }

    private MainActivity launchMain() {
        // Uses the package's launch intent, so MainActivity must be the launcher entry, which
        // start then asserts.
        return start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen after a mode change: relaunched without the splash. */
    private static MainActivity relaunchedMain(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The default of true means a missing extra fails this check: the relaunch must carry
        // false explicitly.
        assertFalse(intent.getBooleanExtra(MainActivity.SHOW_SPLASH_AD_KEY, true));
        MainActivity main = start(MainActivity.class, intent);
        assertNull(main.findViewById(R.id.splash_ad));
        return main;
    }

    @Test
    public void teenModeGoesOnFromSettingsWithTheSamePinTwice() throws Exception {
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        // The count is read before the tap, so the check below sees exactly one new to_set event
        // whatever earlier tests logged.
        int toSet = count("minors_mode_dialog", "btnClick", "to_set");
        tap(settings.findViewById(R.id.btnParentalControlMode));
        View panel = settings.findViewById(R.id.panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btnNotPrompt).getVisibility());
        tap(settings.findViewById(R.id.tvStartMinorsMode));
        // After the tap the panel is removed from the view tree, not just hidden, so findViewById
        // returns null.
        assertNull(settings.findViewById(R.id.panel));
        assertEquals(toSet + 1, count("minors_mode_dialog", "btnClick", "to_set"));

        ReadMeActivity readMe = next(settings, ReadMeActivity.class);
        tap(readMe.findViewById(R.id.btnGet));
        // The read-me page finishes itself as it opens the next page.
        assertTrue(readMe.isFinishing());
        SetPasswordActivity setPassword = next(readMe, SetPasswordActivity.class);
        // The first four digits move the page to its confirm step, which is seen in the changed
        // title.
        type(setPassword.findViewById(R.id.codeView), "2580");
        assertEquals("确认密码", text(setPassword, R.id.tvTitle));
        type(setPassword.findViewById(R.id.codeView), "2580");
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(setPassword.isFinishing());
        // Re-reading the JSON that the page wrote proves the mode and the PIN were persisted and
        // not only held in memory.
        store(PrefsUtil.getString("minors_mode", null));
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());
        assertTrue(MinorsModeManager.getInstance().checkPassword("2580"));

        MainActivity main = relaunchedMain(setPassword);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnQuitMinorsMode).getVisibility());
    }

    @Test
    public void teenModeGoesOffFromTheMainScreenHeaderWithTheRightPin() throws Exception {
        // Starts with the mode already on and PIN 2580, as if it had been set on an earlier run.
        store("{\"password\":\"2580\",\"minorsMode\":true}");
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.btnQuitMinorsMode));
        QuitMinorsModeActivity quit = next(main, QuitMinorsModeActivity.class);
        type(quit.findViewById(R.id.codeView), "2580");
        assertEquals("青少年模式已退出", ShadowToast.getTextOfLatestToast());
        assertTrue(quit.isFinishing());
        assertFalse(MinorsModeManager.getInstance().isMinorsMode());
        // On the relaunched main screen the quit button is absent from the layout altogether.
        assertNull(relaunchedMain(quit).findViewById(R.id.btnQuitMinorsMode));
    }

    @Test
    public void aPinThatDiffersIsRefusedAndAskedForAgain() throws Exception {
        // Opened directly, without the read-me page in front of it.
        SetPasswordActivity setPassword = start(SetPasswordActivity.class, new Intent(app, SetPasswordActivity.class));
        View code = setPassword.findViewById(R.id.codeView);
        type(code, "1234");
        // The second entry differs from the first, so the mode stays off and the page stays open.
        type(code, "5678");
        assertEquals("与刚才输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(MinorsModeManager.getInstance().isMinorsMode());
        assertFalse(setPassword.isFinishing());
        // 1234 matches the first entry, and the mode comes on, so after a mismatch the page still
        // keeps the first PIN and treats this as the confirm step.
        type(code, "1234");
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());

        // The quit page checks against the 1234 set just above in this same test.
        QuitMinorsModeActivity quit = start(QuitMinorsModeActivity.class, new Intent(app, QuitMinorsModeActivity.class));
        code = quit.findViewById(R.id.codeView);
        type(code, "4321");
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());
        assertFalse(quit.isFinishing());
        // The field was cleared: four new digits are a new try.
        type(code, "1234");
        assertFalse(MinorsModeManager.getInstance().isMinorsMode());
    }

    @Test
    public void forgottenPinIsAppliedForWithTwoTaps() throws Exception {
        store("{\"password\":\"2580\",\"minorsMode\":true}");
        QuitMinorsModeActivity quit = start(QuitMinorsModeActivity.class, new Intent(app, QuitMinorsModeActivity.class));
        tap(quit.findViewById(R.id.tvForgotPassword));
        assertTrue(quit.isFinishing());
        ForgotPasswordActivity forgot = next(quit, ForgotPasswordActivity.class);
        assertTrue(text(forgot, R.id.tvSubtitle).contains("省钱购物"));
        // The first tap only relabels the button, and the page stays open.
        tap(forgot.findViewById(R.id.btnGet));
        assertEquals("申请退出青少年模式", text(forgot, R.id.btnGet));
        assertFalse(forgot.isFinishing());
        // The button ignores a second tap within 500 ms of the real clock.
        Thread.sleep(600);
        tap(forgot.findViewById(R.id.btnGet));
        assertEquals("申请已发送，请于次日再来", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        // The request is stored as forgotPasswordEndDate equal to today's day string,
        // Screens.day(0), while the mode stays on.
        assertTrue(PrefsUtil.getString("minors_mode", null).contains("\"forgotPasswordEndDate\":\"" + Screens.day(0) + "\""));
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());
    }

    @Test
    public void aForgottenPinEndsTheModeAtTheFirstStartOfALaterDay() throws Exception {
        MyApplication application = (MyApplication) app;
        store("{\"password\":\"2580\",\"minorsMode\":true,\"forgotPasswordEndDate\":\"" + Screens.day(0) + "\"}");
        // Clearing initialized lets onCreate run the manager's start-up check again in the same
        // process.
        Screens.set(MinorsModeManager.class, MinorsModeManager.getInstance(), "initialized", false);
        application.onCreate();
        // An end date of today keeps the mode on.
        assertTrue(MinorsModeManager.getInstance().isMinorsMode());

        int quits = count("minors_mode_toggle", "action", "apply_quit");
        // With an end date of yesterday, day(-1), this start is later, so the mode ends, 2580 no
        // longer matches and one apply_quit event is logged.
        store("{\"password\":\"2580\",\"minorsMode\":true,\"forgotPasswordEndDate\":\"" + Screens.day(-1) + "\"}");
        Screens.set(MinorsModeManager.class, MinorsModeManager.getInstance(), "initialized", false);
        application.onCreate();
        assertFalse(MinorsModeManager.getInstance().isMinorsMode());
        assertFalse(MinorsModeManager.getInstance().checkPassword("2580"));
        assertEquals(quits + 1, count("minors_mode_toggle", "action", "apply_quit"));
        // Re-reading the stored JSON shows that the off state was written back.
        store(PrefsUtil.getString("minors_mode", null));
        assertFalse(MinorsModeManager.getInstance().isMinorsMode());
    }

    @Test
    public void launchPromptIsAQueuedTaskShownOnceADay() throws Exception {
        // Without the auto-show config, no prompt panel is in the layout.
        assertNull(launchMain().findViewById(R.id.panel));

        Screens.setCfg("{\"minorsModeAutoShow\":true}");
        // Stores 4 alive days dated today and has AliveDaysUtils take that state up before the
        // launch.
        PrefsUtil.putString("alive_days", "{\"aliveDays\":4, \"lastDate\":\"" + Screens.day(0) + "\"}");
        AliveDaysUtils.updateAliveDays();
        // With notifications off, a notification-settings dialog is also due, and it queues behind
        // the teen prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        int shown = count("minors_mode_dialog", "btnClick", "I_got");
        MainActivity main = launchMain();
        View panel = main.findViewById(R.id.panel);
        // The panel is in the layout but hidden until the looper clock is advanced; 3 s is enough.
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnNotPrompt).getVisibility());
        // The prompts queued behind it wait for it.
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the button removes the panel and lets the next queued prompt, the notification
        // dialog, appear.
        tap(main.findViewById(R.id.btnGet));
        assertNull(main.findViewById(R.id.panel));
        assertEquals(shown + 1, count("minors_mode_dialog", "btnClick", "I_got"));
        Dialog notification = ShadowDialog.getLatestDialog();
        assertNotNull(findText(notification.getWindow().getDecorView(), "去设置"));

        // Dropping params makes the manager reread the stored state, which now records today's
        // show, so a second launch on the same day shows nothing.
        Screens.set(MinorsModeManager.class, MinorsModeManager.getInstance(), "params", null);
        assertNull(launchMain().findViewById(R.id.panel));
    }

    @Test
    public void afterFiveShowsThePromptOffersNotPromptWhichStopsIt() throws Exception {
        Screens.setCfg("{\"minorsModeAutoShow\":true}");
        // Five earlier auto shows, the last one yesterday, so today's show comes after five and
        // offers the not-prompt button.
        store("{\"dialogAutoShowCount\":5,\"lastDate\":\"" + Screens.day(-1) + "\"}");
        MainActivity main = launchMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(main.findViewById(R.id.btnNotPrompt));
        assertEquals("您可以到\"设置\"中开启青少年模式", ShadowToast.getTextOfLatestToast());

        // Moving every stored date from today back to yesterday makes the next launch fall on a
        // later day, so the missing panel is due to the not-prompt choice and not to the daily
        // limit.
        store(PrefsUtil.getString("minors_mode", null).replace(Screens.day(0), Screens.day(-1)));
        assertNull(launchMain().findViewById(R.id.panel));
    }
}
