/*
 * Decides when to ask the user to turn notifications on and shows that prompt. Both checks return
 * false at once when notifications are already enabled. They also stop once the user has tapped
 * through to settings or three prompts have been counted. Otherwise they apply a schedule: the
 * first prompt after 4 alive days, the second more than 72 hours after the first, the third more
 * than 7 days after the second. The count and last time live in a DialogTimes record that is
 * loaded lazily from prefs as JSON and cached in a static field. A prompt counts only when one of
 * its buttons is clicked, and each click bumps the record and writes it back.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.EventDispatcher;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.app.jijia.xin.saveMoneyShop.widget.RoundRectDrawable;
import com.smart.system.commonlib.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettings {

    /**
     * This is a process-wide cache filled on first use, so later reads skip prefs and updates
     * change the shared instance.
     */
    private static DialogTimes dialogTimes;

    /**
     * The application context is used, so the check does not depend on any activity.
     */
    public static boolean isNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MyApplication.getInstance());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * onPositiveClick receives the prompt count after the click has been recorded.
     */
    public interface Callback {
        void onPositiveClick(int times);
        void onNegativeClick();
    }

    /**
     * Applies the same rules as maybeShowDialog without showing anything. Example: with times 1
     * and the last click 80 hours ago, 80h is more than 72h, so it returns true.
     */
    public static boolean shouldShowDialog(Activity activity) {
        final String TAG = "NotificationSettings";

        boolean areNotificationsEnabled = isNotificationsEnabled();
        DebugLogUtil.debug(TAG, "check areNotificationsEnabled:" + areNotificationsEnabled);
        if (!areNotificationsEnabled) {
            DialogTimes dialogTimes = getDialogTimes();
            long curTime = System.currentTimeMillis();
            DebugLogUtil.debug(TAG, "check dialogTimes:" + dialogTimes + ", curTime:" + curTime);
            // After the user has chosen settings once, no prompt is offered again, whatever the
            // count is.
            if (dialogTimes.clickGoToSettings) {
                return false;
            }
            // A count of 3 or more matches none of these branches and falls through to false, so
            // at most three prompts are recorded.
            if (dialogTimes.times == 0) {
                int aliveDays = AliveDaysUtils.getAliveDays();
                DebugLogUtil.debug(TAG, "check aliveDays:" + aliveDays);
                if (aliveDays >= 4) {
                    return true;
                }
            } else if (dialogTimes.times == 1) {
                // abs() means a clock moved backwards still counts as elapsed time. A last time 2
                // hours in the future reads as 2 hours elapsed.
                long elapsedMillis = Math.abs(curTime - dialogTimes.lastTimeMills);
                // This is 259,200,000 ms, and the comparison is strict, so exactly 72 hours does
                // not pass.
                if (elapsedMillis > 72 * 60 * 60 * 1000L) {
                    return true;
                }
            } else if (dialogTimes.times == 2) {
                long elapsedMillis = Math.abs(curTime - dialogTimes.lastTimeMills);
                if (elapsedMillis > 7 * 24 * 60 * 60 * 1000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Repeats the rules of shouldShowDialog and shows the dialog on whichever branch passes,
     * returning true only then. Any change to the schedule must be made in both methods.
     */
    public static boolean maybeShowDialog(Activity activity, Callback listener) {
        final String TAG = "NotificationSettings";

        boolean areNotificationsEnabled = isNotificationsEnabled();
        DebugLogUtil.debug(TAG, "check areNotificationsEnabled:" + areNotificationsEnabled);
        if (!areNotificationsEnabled) {
            DialogTimes dialogTimes = getDialogTimes();
            long curTime = System.currentTimeMillis();
            DebugLogUtil.debug(TAG, "check dialogTimes:" + dialogTimes + ", curTime:" + curTime);
            if (dialogTimes.clickGoToSettings) {
                return false;
            }
            if (dialogTimes.times == 0) {
                int aliveDays = AliveDaysUtils.getAliveDays();
                DebugLogUtil.debug(TAG, "check aliveDays:" + aliveDays);
                if (aliveDays >= 4) {
                    showDialog(activity, listener);
                    return true;
                }
            } else if (dialogTimes.times == 1) {
                long elapsedMillis = Math.abs(curTime - dialogTimes.lastTimeMills);
                if (elapsedMillis > 72 * 60 * 60 * 1000L) {
                    showDialog(activity, listener);
                    return true;
                }
            } else if (dialogTimes.times == 2) {
                long elapsedMillis = Math.abs(curTime - dialogTimes.lastTimeMills);
                if (elapsedMillis > 7 * 24 * 60 * 60 * 1000L) {
                    showDialog(activity, listener);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The record is loaded at most once per process. Later calls return the cached instance.
     */
    @NonNull
    private static DialogTimes getDialogTimes() {
        if (dialogTimes == null) {
            dialogTimes = new DialogTimes();

            // A missing key leaves the defaults of zero count, zero time and no settings click.
            String json = PrefsUtil.getString("notification_settings_dialog_times", null);
            if (json != null) {
                // opt* calls do not throw, so only a malformed string reaches the catch, and that
                // leaves the defaults in place.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int times = jsonObject.optInt("times");
                    long lastTimeMills = jsonObject.optLong("lastTimeMills");
                    boolean clickGoToSettings = jsonObject.optBoolean("clickGoToSettings", false);
                    dialogTimes.times = times;
                    dialogTimes.lastTimeMills = lastTimeMills;
                    dialogTimes.clickGoToSettings = clickGoToSettings;
                } catch (JSONException ignored) { }
            }
        }
        return dialogTimes;
    }

    /**
     * Every call adds one to the count and stamps curTime, so both buttons move the schedule
     * forward. For example, times 1 becomes 2, and the next prompt waits more than 7 days.
     */
    private static DialogTimes updateDialogTimes(long curTime, Boolean clickGoToSettings) {
        DialogTimes dialogTimes = getDialogTimes();
        dialogTimes.times += 1;
        dialogTimes.lastTimeMills = curTime;
        // Passing null keeps the stored flag, and passing true stops all later prompts.
        dialogTimes.clickGoToSettings = clickGoToSettings != null ? clickGoToSettings : dialogTimes.clickGoToSettings;

        // The JSON is built by hand using the same three keys that getDialogTimes reads back.
        PrefsUtil.putString("notification_settings_dialog_times", "{ \"times\":" + dialogTimes.times
                + ", \"lastTimeMills\": " + dialogTimes.lastTimeMills
                + ", \"clickGoToSettings\": " + dialogTimes.clickGoToSettings + "}");
        return dialogTimes;
    }

    /**
     * Inflates the prompt layout and builds a non-cancelable CustomDialog around it. It then wires
     * the two buttons so each click dismisses the dialog, records the prompt, logs an event and
     * calls back. This method does not check the schedule; callers gate it with shouldShowDialog
     * or maybeShowDialog.
     */
    public static void showDialog(Activity activity, Callback listener) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.ws_dialog_notification_settings, null);
        View content = contentView.findViewById(R.id.content);
        TextView positive_btn = contentView.findViewById(R.id.positiveTextView);
        TextView negative_btn = contentView.findViewById(R.id.negativeTextView);

        float cornerRadiiBottom = ViewUtils.dp2px(activity, 14);
        content.setBackground(new RoundRectDrawable(Color.WHITE,
                new float[]{0f, 0f,
                        0f, 0f,
                        cornerRadiiBottom, cornerRadiiBottom,
                        cornerRadiiBottom, cornerRadiiBottom
                }));

        SpannableString styledText = new SpannableString("以后再说");
        // The span end of 4 equals the label's length, so the whole label is underlined. It must
        // change if the text changes.
        styledText.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        negative_btn.setText(styledText);

        // With cancelable false, back presses and outside touches do not close the dialog, which
        // leaves the two buttons as the way out.
        CustomDialog dialog = new CustomDialog.Builder(activity).setContentView(contentView).setCancelable(false).create();
        dialog.show();

        // The listeners capture the dialog and activity, and are attached after show, which is
        // fine because clicks arrive later on the same thread.
        positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The settings screen is opened before the click is recorded. Recording with true
                // makes both checks return false from then on.
                CommonUtils.startNotificationSettings(activity);
                DialogTimes info = updateDialogTimes(System.currentTimeMillis(), true);
                EventDispatcher.onEvent(activity, "notification_setting_dialog", DataMap.get().
                        append("which", "positive").
                        append("times", info.times));

                if (listener != null) {
                    listener.onPositiveClick(info.times);
                }
            }
        });

        negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passing null keeps the earlier settings flag. The count still advances, so the
                // next prompt follows the later timing step.
                DialogTimes info = updateDialogTimes(System.currentTimeMillis(), null);
                EventDispatcher.onEvent(activity, "notification_setting_dialog", DataMap.get().
                        append("which", "negative").
                        append("times", info.times));

                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * This is the in-memory form of the persisted JSON, and toString exists for the debug logs.
     */
    private static class DialogTimes {
        boolean clickGoToSettings;
        int times = 0;
        long lastTimeMills = 0;

        @Override
        public String toString() {
            return "DialogTimes{" +
                    "clickGoToSettings=" + clickGoToSettings +
                    ", times=" + times +
                    ", lastTimeMills=" + lastTimeMills +
                    '}';
        }
    }
}
