/*
 * Connects a detail page's lifecycle to statistics and to a one-time font-size tip. onCreate logs
 * the launch, builds a runnable that counts the page as active once it has stayed resumed for
 * activeDelayMs, and shows the tip. onResume posts that runnable and onPause cancels it, so only
 * uninterrupted visible time counts. The launch count, active count and reported flag are static,
 * so they accumulate across every detail page in the process, and reaching activeThreshold asks
 * UploadActiveUtils for a custom activation upload. onCreate must run before the other lifecycle
 * calls, because they use the activity and runnable it sets.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.app.jijia.xin.saveMoneyShop.AnalyticsManager;
import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.FontScaleSetting;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.network.HttpApiClient;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.app.jijia.xin.saveMoneyShop.utils.DateUtils;
import com.smart.app.jijia.xin.saveMoneyShop.widget.RoundRectDrawable;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.analysis.DataMap;

import java.util.Date;

public class DetailActivityHelper implements FontScaleSetting.OnFontScaleChangedListener {

    private final String tag;

    /**
     * Bound to the main looper, so both the active runnable and the tip's delayed save run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Loaded lazily from prefs on the first showFontScaleSuspended call and kept in memory
     * afterwards; saveFontTipsRecord writes the whole object back.
     */
    private FontTipsRecord fontTipsRecord;
    // 达到该活跃次数后触发自定义激活回传
    private final int activeThreshold;
    // 页面停留该时长后计为一次活跃
    private final int activeDelayMs;
    private Activity activity;
    private FrameLayout container;
    /**
     * Null until onCreate and again after it has fired once, so one page contributes at most one
     * active count.
     */
    @Nullable
    private Runnable activeRunnable;
    /**
     * Static, so the meet-condition event is reported at most once per process, no matter how many
     * pages reach the threshold.
     */
    private static boolean activeReported;
    private static int launchCount;
    private static int activeCount;
    private Runnable showRunnable = null;
    @Nullable
    private FontScaleSetting.OnFontScaleChangedListener fontScaleListener;

    /**
     * Example: on channel "vivo", one page kept resumed for 10000 ms reaches threshold 1; on any
     * other channel, two pages of 30000 ms each are needed.
     */
    public DetailActivityHelper(String tag) {
        this.tag = tag;
        String channel = MyApplication.getSmartLibsChannel();
        if ("oppo".equals(channel) || "vivo".equals(channel) || "huawei".equals(channel)) {
            // 部分渠道使用更低的激活门槛
            activeThreshold = 1;
            activeDelayMs = 10000;
        } else {
            activeThreshold = 2;
            activeDelayMs = 30000;
        }
    }

    /**
     * Requires fontTipsRecord to be loaded; it is only called after showFontScaleSuspended has set
     * it.
     */
    private void saveFontTipsRecord(boolean clicked, boolean ended, String date) {
        fontTipsRecord.isClicked = clicked;
        fontTipsRecord.isEnded = ended;
        fontTipsRecord.dateOfShown = date;
        PrefsUtil.putString("font_scale_setting_shown_in_web_view_record", HttpApiClient.GSON.toJson(fontTipsRecord));
    }

    /**
     * 展示字体调节小贴士
     */
    private void showFontScaleSuspended() {
        // A missing or unparsable stored record becomes a fresh one, with both flags false and no
        // date.
        if (fontTipsRecord == null) {
            fontTipsRecord = CommonUtils.fromJsonOrNull(PrefsUtil.getString("font_scale_setting_shown_in_web_view_record", null), FontTipsRecord.class);
            if (fontTipsRecord == null) {
                fontTipsRecord = new FontTipsRecord();
            }
        }
        DebugLogUtil.debug(tag, "showFontScaleSettingSuspended mFontTipsRecord:" + fontTipsRecord);
        // Both flags persist, so once the tip was clicked, closed or expired, it never shows
        // again.
        if (fontTipsRecord.isClicked || fontTipsRecord.isEnded) {
            return;
        }
        String curDateStr = DateUtils.DATE_FORMATTER.get().format(new Date());
        String dateOfShown = fontTipsRecord.dateOfShown;
        // The date is recorded only after the tip has stayed up for 2 s. The tip can reappear on
        // later pages of that same day, and from any later day it is marked ended instead; for
        // example, first shown on day D, it shows again on D but not on D+1.
        if (dateOfShown != null && !dateOfShown.equals(curDateStr)) {
            // 非当天，标记为已结束，不再展示
            saveFontTipsRecord(false, true, dateOfShown);
            DebugLogUtil.debug(tag, "showFontScaleSettingSuspended 非当天 curDateStr:" + curDateStr);
            return;
        }

        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ws_fontscale_setting_suspended, null, false);
        // A 72dp bar anchored to the container's bottom edge, drawn over the page content.
        ViewGroup.LayoutParams contentLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(MyApplication.getInstance(), 72));
        ((FrameLayout.LayoutParams) contentLayoutParam).gravity = Gravity.BOTTOM;
        container.addView(itemView, contentLayoutParam);

        View btn = itemView.findViewById(R.id.btn);
        btn.setBackground(new RoundRectDrawable(0xffef3737, ViewUtils.dp2px(MyApplication.getInstance(), 6)));
        btn.setOnClickListener(v -> {
            // Passes this helper as the listener, so dialog changes reach onFontScaleChanged and
            // from there fontScaleListener.
            FontScaleSetting.showFontScaleDialog(activity, "browser_suspended", DetailActivityHelper.this);

            itemView.animate().alpha(0).setDuration(200)
                    .withEndAction(() -> container.removeView(itemView)).start();

            saveFontTipsRecord(true, true, curDateStr);
        });

        itemView.findViewById(R.id.close).setOnClickListener(v -> {
            itemView.animate().alpha(0).setDuration(200)
                    .withEndAction(() -> container.removeView(itemView)).start();

            // Closing stores the same flags as the button, so it also counts as clicked and ended.
            saveFontTipsRecord(true, true, curDateStr);
        });

        // The view is added at once; this runnable only records today's date after 2000 ms, so a
        // page destroyed sooner (onDestroy clears the handler) does not mark the day as shown. The
        // runnable is created once per helper and keeps the date from that first creation.
        handler.postDelayed(showRunnable != null ? showRunnable : (showRunnable = new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.debug(tag, "showFontScaleSettingSuspended 显示成功");

                // 展示成功后，保存已展示状态
                saveFontTipsRecord(false, false, curDateStr);
            }
        }), 2000);
    }

    @Override
    public void onFontScaleChanged(float fontScale) {
        // The listener is optional; without one, font changes are simply dropped here.
        if (fontScaleListener != null) {
            fontScaleListener.onFontScaleChanged(fontScale);
        }
    }

    public void onCreate(Activity activity, FrameLayout container, final String posId) {
        this.activity = activity;
        this.container = container;
        // Static, so this counts launches across all detail pages in the process, not per page.
        launchCount++;
        EventDispatcher.onEvent(activity.getApplicationContext(), AnalyticsEvents.launchSmartInfoDetail,
                DataMap.get().append("scene", "onCreate").append("posId", posId).append("launchCount", launchCount));
        activeRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before counting, so pause, resume and destroy find no runnable for this
                // page once it has fired.
                activeRunnable = null;
                activeCount++;
                // Because the check is >=, every active page from the threshold onward calls
                // uploadCustomActive again; UploadActiveUtils skips repeats through its stored
                // status records.
                if (activeCount >= activeThreshold) {
                    UploadActiveUtils.getInstance().uploadCustomActive();

                    if (!activeReported) {
                        AnalyticsEvents.reportMeetCustomActiveCond(activeThreshold, activeDelayMs);
                        activeReported = true;
                    }
                }
                EventDispatcher.onEvent(activity.getApplicationContext(), AnalyticsEvents.launchSmartInfoDetailActive,
                        DataMap.get().append("posId", posId).append("activeCount", activeCount));
            }
        };

        // Must follow the activity and container assignments, since the tip inflates into that
        // container.
        showFontScaleSuspended();
        AnalyticsManager.init(MyApplication.getInstance(), activity);
    }

    public void onDestroy() {
        // 移除自定义激活回调
        CommonUtils.removeCallbacksSafely(handler, activeRunnable);
        // Also drops the tip's pending 2 s save and any other posts on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void onPause() {
        AnalyticsManager.onPause(activity);
        // Cancels the pending active count; onResume then restarts the full delay, so time visible
        // before a pause is lost.
        CommonUtils.removeCallbacksSafely(handler, activeRunnable);
    }

    public void onResume() {
        AnalyticsManager.onResume(activity);
        CommonUtils.postDelayedSafely(handler, activeRunnable, activeDelayMs);
    }

    public void setFontScaleListener(@Nullable FontScaleSetting.OnFontScaleChangedListener fontScaleListener) {
        this.fontScaleListener = fontScaleListener;
    }

    @Keep
    public static class FontTipsRecord {
        @Expose
        @SerializedName("dateOfShown")
        public String dateOfShown;
        @Expose
        @SerializedName("isEnded")
        public boolean isEnded = false;
        @Expose
        @SerializedName("isClicked")
        public boolean isClicked = false;
        @Override
        public String toString() {
            return "FontScaleSettingRecord{" +
                    "dateOfShown='" + dateOfShown + '\'' +
                    ", isEnded=" + isEnded +
                    ", isClicked=" + isClicked +
                    '}';
        }
    }

}
