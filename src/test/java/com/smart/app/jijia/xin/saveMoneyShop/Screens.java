/*
 * Shared helpers for the Robolectric settings, browser and teen-mode tests. reset puts static
 * singletons back to their starting state through setCfg and the reflective set. get and set reach
 * private fields by name. The other helpers find views by text, tap and type with the main looper
 * idled afterwards, and count recorded MobclickAgent events.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.smart.app.jijia.xin.saveMoneyShop.minors.MinorsModeManager;
import com.smart.app.jijia.xin.saveMoneyShop.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.system.commonlib.ActivityLifecycleManager;
import com.smart.system.commonlib.actmsg.PendingTaskActivityUIHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

/** What the settings, browser and teen-mode tests share: static state, taps, typing, events. */
public final class Screens {

    /** Robolectric keeps static fields between tests: start each from the built-in state. */
    public static void reset() throws Exception {
        // Parsing "{}" gives a config object with no keys set, so no value from an earlier test's
        // config survives.
        setCfg("{}");
        set(FontScaleSetting.class, null, "currentFontScale", -1f);
        set(MinorsModeManager.class, MinorsModeManager.getInstance(), "params", null);
        set(MinorsModeManager.class, MinorsModeManager.getInstance(), "initialized", false);
        set(AliveDaysUtils.class, null, "aliveDay", null);
        // The live-activity list registers with the first test's application only.
        ActivityLifecycleManager pages = ActivityLifecycleManager.getInstance();
        set(ActivityLifecycleManager.class, pages, "mApplication", null);
        ((List<?>) get(ActivityLifecycleManager.class, pages, "mActivities")).clear();
        // mApplication is cleared first and the activity list emptied, so register binds to this
        // test's application and starts with no pages from earlier tests.
        pages.register(RuntimeEnvironment.getApplication());
        // Empties four maps held by the PendingTaskActivityUIHelper singleton. Each field must
        // really be a HashMap, or the cast throws.
        for (String name : new String[]{"queues", "resumedActivities", "runningTasks", "disableReasons"}) {
            Field field = PendingTaskActivityUIHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            ((HashMap<?, ?>) field.get(PendingTaskActivityUIHelper.getInstance())).clear();
        }
    }

    /** The server config as the server would send its "cfg" object. */
    public static void setCfg(String json) throws Exception {
        set(SerCfgManager.class, SerCfgManager.getInstance(), "cfgDto", new Gson().fromJson(json, CfgGetResponse.CfgDTO.class));
    }

    /**
     * Reads a declared field of clazz itself (not an inherited one). Pass a null target for a
     * static field.
     */
    public static Object get(Class<?> clazz, Object target, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * setAccessible lets private fields be written. A name that is not declared on clazz throws
     * NoSuchFieldException.
     */
    public static void set(Class<?> clazz, Object target, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The date the app keys its daily state by, days from today. */
    public static String day(int offset) {
        // The offset is converted to milliseconds as a long: -1 × 86,400,000 gives yesterday,
        // formatted as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given text,
     * or null if none matches.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, so callers can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types on the keyboard into the focused code view. */
    public static void type(View view, String digits) {
        for (char c : digits.toCharArray()) {
            // Maps each digit to its key code, for example '7' to KEYCODE_7. The mapping only
            // holds for the characters 0 to 9.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(String eventId, String key, String value) {
        int count = 0;
        for (MobclickAgent.Event event : MobclickAgent.getEvents()) {
            // With a null key, every event with the id counts. Otherwise the event needs params
            // and a matching value, and value must be non-null because equals is called on it.
            if (event.id.equals(eventId) && (key == null || (event.params != null && value.equals(event.params.get(key))))) {
                count++;
            }
        }
        return count;
    }

    private Screens() {
    }
}
