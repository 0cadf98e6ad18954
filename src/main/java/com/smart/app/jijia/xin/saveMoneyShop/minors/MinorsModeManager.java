/*
 * Keeps the minors-mode state in one MmParams object, read lazily from the "minors_mode"
 * preference as JSON, cached in this singleton, changed in place and written back whole after each
 * change. Turning the mode on stores a password, and turning it off needs that password or a
 * forgot-password request. init() honours that request on the first run whose date differs from
 * the request date. The once-a-day prompt dialog is gated by the same object, and mode switches
 * restart MainActivity.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.AnalyticsEvents;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.GsonUtils;

public class MinorsModeManager {
    static final String TAG = "MinorsModeManager";
    private static MinorsModeManager INSTANCE = new MinorsModeManager();

    /**
     * Cache of the persisted state: after the first getParams() every method reads and changes
     * this object, and each write serialises it whole, so fields not being changed keep their
     * stored values.
     */
    private MmParams params;
    /**
     * Makes init() act only on its first call in the process; later calls return at once even if
     * the day has changed since.
     */
    private boolean initialized = false;

    private MinorsModeManager() {
    }

    public static MinorsModeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only compared for equality, so any change of day, forwards or backwards, counts as a new
     * day.
     */
    private String getCurrentDate(){
        return DateUtils.yyyyMMdd.get().format(DateUtils.getDate(System.currentTimeMillis()));
    }

    @NonNull
    private MmParams getParams() {
        // Reads preferences only once; if parsing yields null, a default MmParams is used, so the
        // result is never null.
        if(this.params == null){
            String json = PrefsUtil.getString("minors_mode",null);
            MmParams mmParams = GsonUtils.fromJson(json,MmParams.class);
            if(mmParams == null){
                mmParams = new MmParams();
            }
            this.params = mmParams;
        }

        return this.params;
    }

    private void startMainActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showSplashAd", false);
        activity.startActivity(intent);
    }

    /**
     * Overwrites just these three fields; lastDate, notPrompt, dialogAutoShowCount and
     * forgotPasswordElapsedRealtime keep their values when the object is persisted.
     */
    private void saveParams(String password, Boolean minorsMode, String forgotPasswordEndDate) {
        MmParams mmParams = getParams();
        mmParams.password = password;
        mmParams.minorsMode = minorsMode;
        mmParams.forgotPasswordEndDate = forgotPasswordEndDate;

        String prefsValue = GsonUtils.toJson(mmParams);
        PrefsUtil.putString("minors_mode",prefsValue);
    }

    /**
     * 忘记密码时申请退出青少年模式，记录申请的日期和开机时长
     *
     */
    public void markForgotPasswordQuit() {
        // Leaves the mode on: if marked on one day, a restart that day keeps it, and the first
        // init() on a different day clears it.
        MmParams mmParams = getParams();
        // 设置当天为"忘记密码退出"的日期为今天
        mmParams.forgotPasswordEndDate = getCurrentDate();
        // This value is only used for logging in init().
        mmParams.forgotPasswordElapsedRealtime = SystemClock.elapsedRealtime();

        String prefsValue = GsonUtils.toJson(mmParams);
        PrefsUtil.putString("minors_mode",prefsValue);
        DebugLogUtil.debug(TAG, "applyQuitWhenForgotPassword " + mmParams);
    }

    public boolean checkPassword(String password) {
        MmParams mmParams = getParams();
        // Empty or null input never matches, so an unset stored password can never be matched.
        return !TextUtils.isEmpty(password) && password.equals(mmParams.password);
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        MmParams mmParams = getParams();
        DebugLogUtil.debug(TAG, "init " + mmParams);
        // Only a pending forgot-password request while the mode is on can trigger a reset;
        // otherwise init() writes nothing.
        if (mmParams.minorsMode) {
            if (!TextUtils.isEmpty(mmParams.forgotPasswordEndDate)) {
                String curDateStr = getCurrentDate();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                DebugLogUtil.debug(TAG, "init curDateStr:" + curDateStr + "， elapsedRealtime:" + elapsedRealtime + ", diffElapsedRealtime:" + Math.abs(elapsedRealtime - mmParams.forgotPasswordElapsedRealtime));
                // A differing date clears the mode, password, request date and boot-time stamp,
                // then persists and reports it; on the same day the request just stays pending.
                if (!mmParams.forgotPasswordEndDate.equals(curDateStr)) {
                    // 已经跨天
                    mmParams.minorsMode = false;
                    mmParams.forgotPasswordEndDate = null;
                    mmParams.password = null;
                    mmParams.forgotPasswordElapsedRealtime = 0;

                    String prefsValue = GsonUtils.toJson(mmParams);
                    PrefsUtil.putString("minors_mode",prefsValue);

                    AnalyticsEvents.reportMinorsToggle("apply_quit");
                }
            }
        }
    }

    public boolean isMinorsMode() {
        MmParams mmParams = getParams();
        return mmParams.minorsMode;
    }

    public boolean quitMinorsMode(Activity activity, String password) {
        MmParams mmParams = getParams();
        DebugLogUtil.debug(TAG, "quitMinorsMode " + mmParams);
        // On a match, saveParams also drops any pending forgot-password date before the main
        // screen restarts; a wrong password changes nothing.
        if (!TextUtils.isEmpty(password) && password.equals(mmParams.password)) {
            this.saveParams(null,false,null);

            this.startMainActivity(activity);
            AnalyticsEvents.reportMinorsToggle("manual_quit");
            return true;
        } else {
            return false;
        }
    }

    public boolean shouldShowDialog(){
        MmParams mmParams = getParams();
        DebugLogUtil.debug(TAG, "shouldShowMinorsModeDialog mmParams:" + mmParams);
        // Same gate as showDialogIfNeeded() without its side effects: true only when the mode is
        // off, prompting is allowed and lastDate is not today.
        if (!mmParams.minorsMode && !mmParams.notPrompt) {
            String curDateStr = getCurrentDate();
            DebugLogUtil.debug(TAG, "shouldShowMinorsModeDialog curDateStr:" + curDateStr);
            return !curDateStr.equals(mmParams.lastDate);
        } else {
            return false;
        }
    }

    public boolean showDialogIfNeeded(Activity activity,
                                      @Nullable MinorsModeSetDialog.Callback callback,
                                      ViewGroup decorView) {
        MmParams mmParams = getParams();
        if (!mmParams.minorsMode && !mmParams.notPrompt) {
            String curDateStr = getCurrentDate();
            if (!curDateStr.equals(mmParams.lastDate)) {
                DebugLogUtil.debug(TAG, "showDialogIfNeed curDateStr:" + curDateStr);
                // The second argument turns true once dialogAutoShowCount reaches 5, i.e. from the
                // sixth answered showing on.
                MinorsModeSetDialog.show(activity, mmParams.dialogAutoShowCount >= 5, action -> {
                    // lastDate and the count change only here, so until the user acts, another
                    // call on the same day shows the dialog again.
                    mmParams.lastDate = curDateStr;
                    mmParams.dialogAutoShowCount++;
                    if (action == MinorsModeSetDialog.ACTION_START) {
                        ReadMeActivity.start(activity);
                    } else if (action == MinorsModeSetDialog.ACTION_NOT_PROMPT) {
                        // Not prompting stops all future auto-prompts for good.
                        mmParams.notPrompt = true;
                        CommonUtils.showToast(activity,"您可以到\"设置\"中开启青少年模式",Toast.LENGTH_LONG,null);
                    }

                    String prefsValue = GsonUtils.toJson(mmParams);
                    PrefsUtil.putString("minors_mode",prefsValue);
                    AnalyticsEvents.reportMinorsDialog("launch", action);

                    if (callback != null) {
                        callback.onAction(action);
                    }
                }, decorView,true);

                // true means the dialog was shown, not that the user acted.
                return true;
            }
        }
        return false;
    }

    public void startMinorsMode(Activity activity, String password) {
        // Passing null for the date cancels any pending forgot-password request, so init() will
        // not switch the new session off.
        this.saveParams(password,true,null);

        this.startMainActivity(activity);
        AnalyticsEvents.reportMinorsToggle("manual_start");
        DebugLogUtil.debug(TAG, "startMinorsMode " + getParams());
    }

}
