/*
 * Holds the event id strings for the app's statistics, plus small helpers that build a DataMap of
 * parameters and pass it to EventDispatcher.onEvent. Most helpers use MyApplication.getInstance()
 * as the context, so they can be called without an Activity; only the two search helpers take the
 * caller's context. The activation-upload helpers attach device brand, manufacturer and the
 * channel from MyApplication.getSmartLibsChannel(), so UploadActiveUtils outcomes can be split by
 * device and channel. The search-section constants at the end are not sent by any helper in this
 * class.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive.UploadResult;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.minors.MinorsModeSetDialog;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;

/**
 * 统计打点值定义
 * <p>
 * Event id strings passed to EventDispatcher and to the report methods below. The detail page sends
 * launchSmartInfoDetail with scene, posId and launchCount, and launchSmartInfoDetailActive with
 * posId and activeCount. Renaming a value starts a separate event in the collected stats instead
 * of continuing the existing one.
 */
public class AnalyticsEvents {
    /**
     * 闪屏
     */
    public static final String splashAd = "splash_ad";

    /**
     * 隐私协议弹框
     */
    public static final String privacyPolicyDial = "privacy_policy_dial";

    public static final String clickSetting = "click_setting";

    public static final String toggleFontScale = "toggle_font_scale";

    public static final String fontScale = "font_scale";

    public static final String clickFeedback = "click_feedback";

    public static final String clickUserAgreement = "click_user_agreement";

    public static final String clickPrivacyPolicy = "click_privacy_policy";

    public static final String clickPushNotification = "click_push_notification";

    public static final String pushNotificationReceived = "push_notification_received";

    /**
     * 点击BDCPU视频
     */
    public static final String clickBdCpuVideo = "click_bd_cpu_video";

    /**
     * 打开首页
     */
    public static final String launchHome = "launch_home";

    /**
     * 打开资讯详情页
     */
    public static final String launchSmartInfoDetail = "launch_smart_info_detail";

    /**
     * 资讯详情页计为一次活跃
     */
    public static final String launchSmartInfoDetailActive = "launch_smart_info_detail_active";

    /**
     * 系统激活回传
     */
    public static final String uploadSystemActive = "upload_system_active";

    /**
     * 自定义激活回传
     */
    public static final String uploadCustomActive = "upload_custom_active";

    /**
     * 自定义激活回传次日
     */
    public static final String uploadCustomActiveNextDay = "upload_custom_active_next_day";

    /**
     * 搜索框点击
     */
    public static final String searchBoxClick = "search_box_click";
    /**
     * 搜索框回车
     */
    public static final String searchEnter = "search_enter";

    /**
     * 满足自定义激活条件
     */
    public static final String meetCustomActiveCond = "meet_custom_active_cond";

    /**
     * 激活回传中断原因
     */
    public static final String uploadActiveBreakReason = "upload_active_break_reason";

    /**
     * 弹窗引导去好评
     */
    public static final String showCommentDialog = "show_comment_dialog";

    /**
     * 通知权限弹框
     */
    public static final String notificationSettingDialog = "notification_setting_dialog";

    /**
     * 通知权限弹框点击结果
     */
    public static final String notificationSettingResult = "notification_setting_result";
    /**
     * 设置页-我的设备卡片点击
     */
    public static final String myDevice = "my_device";
    /**
     * 青少年模式弹窗
     */
    public static final String minorsModeDialog = "minors_mode_dialog";
    /**
     * 青少年模式弹窗按钮点击结果
     */
    public static final String minorsModeBtnClick = "minors_mode_btn_click";
    /**
     * 青少年模式开关切换
     */
    public static final String minorsModeToggle = "minors_mode_toggle";

    /**
     * 上报 搜索框点击行为
     *
     * @param context 上下文
     * @param action  点击的具体动作
     */
    public static void reportSearchBoxClick(Context context, String action) {
        // Sends the literal that equals searchBoxClick, with the action under key "action"; a null
        // action arrives as the text "null" because DataMap.append replaces null.
        EventDispatcher.onEvent(context, "search_box_click", DataMap.get().append("action", action));
    }

    /**
     * 上报 进入搜索页
     */
    public static void reportSearchEnter(Context context, String scene) {
        // Same pattern for the id equal to searchEnter, with the caller's scene stored under key
        // "scene".
        EventDispatcher.onEvent(context, "search_enter", DataMap.get().append("scene", scene));
    }

    public static void reportMinorsToggle(String branch) {
        // The branch argument is recorded under "action", not under a key named branch.
        EventDispatcher.onEvent(MyApplication.getInstance(), "minors_mode_toggle",
                DataMap.get().append("action", branch));
    }

    /**
     * button may be null, in which case btnClick is recorded as the text "null"; scene and the
     * bucketed alive-day count are always sent.
     */
    public static void reportMinorsDialog(String scene, Integer button) {
        String aliveDaysText;
        int aliveDays = AliveDaysUtils.getAliveDays();
        // Values above 30 collapse into one "30+" bucket to keep the parameter's set of values
        // small; for example, 45 days is sent as "30+" and 30 days as "30".
        if (aliveDays > 30) {
            aliveDaysText = "30+";
        } else {
            aliveDaysText = String.valueOf(aliveDays);
        }

        // action stays null when button is null or matches none of the three MinorsModeSetDialog
        // actions; DataMap then stores "null" for btnClick.
        String action = null;
        if (button != null) {
            if (button == MinorsModeSetDialog.ACTION_CONFIRM) {
                action = "I_got";
            } else if (button == MinorsModeSetDialog.ACTION_START) {
                action = "to_set";
            } else if (button == MinorsModeSetDialog.ACTION_NOT_PROMPT) {
                action = "not_prompt";
            }
        }

        EventDispatcher.onEvent(MyApplication.getInstance(), "minors_mode_dialog",
                DataMap.get().append("scene", scene)
                        .append("btnClick", action)
                        .append("aliveDays", aliveDaysText));
    }

    /**
     * The source argument is sent under "btnClick", the same key the dialog event uses for its
     * button.
     */
    public static void reportMinorsBtnClick(String source) {
        EventDispatcher.onEvent(MyApplication.getInstance(), "minors_mode_btn_click",
                DataMap.get().append("btnClick", source));
    }

    /**
     * UploadActiveUtils calls this when an attempt stops before any request is made; aliveDay is
     * non-null only for next-day retention, where callers pass the 1 to 7 day offset.
     */
    public static void reportUploadActiveBreak(String eventType, String reason, @Nullable Integer aliveDay) {
        DataMap data = DataMap.get()
                .append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("appChannel", MyApplication.getSmartLibsChannel())
                .append("breakReason", reason)
                .append("eventType", eventType);
        // diffDay is left out instead of appended as null, so same-day breaks carry no diffDay key
        // rather than the text "null".
        if (aliveDay != null) {
            data.append("diffDay", String.valueOf(aliveDay));
        }
        EventDispatcher.onEvent(MyApplication.getInstance(),
                "upload_active_break_reason", data);
    }

    /**
     * event is the id under which the result is filed (the callers shown pass uploadCustomActive
     * or uploadSystemActive); result must be non-null because its fields are read directly, and
     * createDate is the day string the attempt belongs to.
     */
    public static void reportUploadActiveResult(String event, UploadResult result, String createDate) {
        //上报每次后台接口返回的错误码
        DataMap map = DataMap.get().append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("appChannel", MyApplication.getSmartLibsChannel())
                .append("success", result.success)
                .append("retCode", result.retCode)
                .append("errorCode", result.errorCode)
                .append("reqDate", createDate);
        EventDispatcher.onEvent(MyApplication.getInstance(), event, map);
    }

    /**
     * eventType carries the retention day offset as text ("1" to "7") and is stored as diffDay;
     * the event id itself is fixed.
     */
    public static void reportUploadCustomActiveNextDay(String eventType, UploadResult result, String createDate) {
        //上报每次后台接口返回的错误码
        DataMap map = DataMap.get().append("brand", Build.BRAND)
                .append("manufacturer", Build.MANUFACTURER)
                .append("appChannel", MyApplication.getSmartLibsChannel())
                .append("success", result.success)
                .append("retCode", result.retCode)
                .append("errorCode", result.errorCode)
                .append("reqDate", createDate)
                .append("diffDay", eventType);
        EventDispatcher.onEvent(MyApplication.getInstance(), "upload_custom_active_next_day", map);
    }

    //自定义激活条件满足具体问题
    public static void reportMeetCustomActiveCond(int detailCount, int detailTime) {
        // DetailActivityHelper passes its configured threshold count and delay in milliseconds, so
        // these describe the condition that was met, not measured values.
        EventDispatcher.onEvent(MyApplication.getInstance(), "meet_custom_active_cond",
                DataMap.get()
                        .append("detailCount", detailCount)
                        .append("detailTime", detailTime)
                        .append("appChannel", MyApplication.getSmartLibsChannel()));
    }

    //-----------------------------搜索事件-----------------------------
    public static final String HOME_SEARCH_BOX = "home_search_box";

    //二级页面sug词曝光
    public static final String SUG_WORD = "sug_word";

    //关键字输入搜索
    public static final String INPUT_WORD = "input_word";

    //热门列表
    public static final String HOT_LIST = "hot_list";

    //历史词
    public static final String HISTORY_WORD = "history_word";
}
