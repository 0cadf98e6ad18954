/*
 * Counts the days the app has been used, the days since the previous use and today's launches. A
 * JSON record read and written through the caller's Callback is the only storage. start loads the
 * record and compares its lastDate with today's yyyyMMdd string: a new day moves the day counters,
 * and the same day bumps today's launch count. It then writes the record back and keeps it in
 * memory. Before start succeeds, the getters return defaults.
 */
package com.smart.system.commonlib.data;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.util.LogUtil;

import java.util.Date;

/** 应用用户数据 */
public class AliveDaysModel {
    private static final String TAG = "AliveDaysModel";
    private Callback mCallback;
    @Nullable
    private AliveDayBean mAliveDayBean = null;

    public interface Callback {
        void setStringPref(String json);
        String getStringPref();
    }

    /** 存活次数 */
    public int getAliveDays() {
        return mAliveDayBean != null ? mAliveDayBean.aliveDays : 0;
    }

    /** 当天启动次数 */
    public int getLaunchCountCurDay() {
        // Defaults to 1 rather than 0, the same value a freshly created record starts with.
        return mAliveDayBean != null ? mAliveDayBean.launchCountCurDay : 1;
    }

    /** 沉默天数 */
    public int getSilentDays() {
        return mAliveDayBean != null ? mAliveDayBean.silentDays: 0;
    }

    public void start(Context context, Callback cb) {
        // Outside the process that CommonUtils.isMainProgress accepts, nothing is read or counted,
        // so the getters keep their defaults.
        if (!CommonUtils.isMainProgress(context)) {
            return ;
        }
        // Only the first successful start per instance updates the counters, so repeated calls
        // cannot count one launch twice.
        if (mAliveDayBean != null) {
            return ;
        }
        mCallback = cb;
        Date date = new Date();
        final String curDate = DateUtils.yyyyMMdd.get().format(date);
        final String json = cb.getStringPref();
        LogUtil.d(TAG, "start curDate：%s %s", curDate, json);
        // A missing or unparseable stored string gives null here, which starts a fresh record
        // dated today.
        AliveDayBean launchInfo = GsonUtils.fromJsonSafely(json, AliveDayBean.class);
        if (launchInfo == null) {
            launchInfo = new AliveDayBean(curDate);
        } else {
            // On a new day, silentDays takes whatever DateUtils.getDiffDays reports between the
            // stored day and now, aliveDays goes up by one and the launch count restarts at 1; an
            // unparseable stored date gives silentDays 0.
            if (!curDate.equals(launchInfo.lastDate)) {
                Date lastDate = DateUtils.parseDateString(DateUtils.yyyyMMdd.get(), launchInfo.lastDate);
                launchInfo.silentDays = (lastDate != null ? DateUtils.getDiffDays(lastDate, date) : 0);
                launchInfo.lastDate = curDate;
                launchInfo.aliveDays++;
                launchInfo.launchCountCurDay = 1;
            } else {
                // Same day as the stored date: only the launch count grows, for example 3 becomes
                // 4.
                launchInfo.launchCountCurDay++;
            }
        }
        // The updated record is persisted before it is cached, so the next start continues from
        // this state.
        cb.setStringPref(GsonUtils.toJson(launchInfo));
        mAliveDayBean = launchInfo;
        LogUtil.d(TAG, "start 新 aliveDay:"+mAliveDayBean);
    }

    @Keep
    private static class AliveDayBean {
        /** 激活天数 */
        @Expose
        @SerializedName("aliveDays")
        public int aliveDays;
        /** 当天启动次数 */
        @Expose
        @SerializedName("launchCountCurDay")
        public int launchCountCurDay;
        /** 沉默天数 */
        public int silentDays;
        /** 启动日期 */
        @Expose
        @SerializedName("lastDate")
        public String lastDate;

        /**
         * Both counters start at 1.
         */
        public AliveDayBean() {
            this.aliveDays = 1;
            this.launchCountCurDay = 1;
        }

        /**
         * Used on the first start with no stored record: lastDate is today and silentDays is 0.
         */
        public AliveDayBean(String lastDate) {
            this();
            this.lastDate = lastDate;
            this.silentDays = 0;
        }

        @Override
        public String toString() {
            return "AliveDay{" +
                    "aliveDays=" + aliveDays +
                    ", silentDays=" + silentDays +
                    ", launchCountCurDay=" + launchCountCurDay +
                    ", lastDate='" + lastDate + '\'' +
                    '}';
        }
    }
}
