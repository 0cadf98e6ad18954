package com.smart.app.jijia.xin.saveMoneyShop.analysis;

/**
 * Event id strings passed to EventDispatcher and AnalyticsEvents2. The detail page sends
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
}
