/*
 * Tracks how long the activity stays resumed, logs lifecycle callbacks and incoming intents, and
 * applies a custom font scale. The scale comes from getFontScale and is applied in one of two ways
 * depending on the platform version: above Android N it wraps the base context in
 * attachBaseContext, and on N or below it patches the configuration in getResources. Subclasses
 * raise the scale by overriding getFontScale. Stay time is built from mLastResumeTime, set in
 * onResume, and mLengthOfStay, which onPause, onStop and onDestroy add to.
 */
package com.smart.system.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.util.FontScaleSetting;
import com.smart.system.commonlib.util.LogUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * The hex hash code is appended so that log lines from two live instances of the same activity
     * class can be told apart.
     */
    public String TAG = this.getClass().getName() + "-" + Integer.toHexString(this.hashCode());

    /**
     * Total milliseconds spent resumed in intervals that have already ended.
     */
    private long mLengthOfStay = 0;
    /**
     * Time of the latest onResume, or 0 when no resumed interval is open.
     */
    private long mLastResumeTime;

    /**
     * Closes the open interval, if any, and resets the start to 0. Because of the reset, only the
     * first of onPause, onStop and onDestroy after a resume adds time. For example, resuming at
     * 1000 and pausing at 4000 adds 3000, and the later onStop adds nothing.
     */
    private void addLengthOfStay() {
        long currentTime = SystemClock.elapsedRealtime();
        if (mLastResumeTime != 0) {
            this.mLengthOfStay += currentTime - mLastResumeTime;
        }
        LogUtil.d(TAG, "addLengthOfStay mLengthOfStay:%d", this.mLengthOfStay);
        this.mLastResumeTime = 0;
    }

    protected float getFontScale() {
        return 1.0F;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A scale of exactly 1.0 passes newBase through unchanged, as does any version up to N,
        // which getResources covers instead.
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? (getFontScale() != 1.0F ? FontScaleSetting.createConfigurationContext(this.getClass().getSimpleName() + ".attachBaseContext", newBase, getFontScale()) : newBase) : newBase);
    }

    /**
     * Adds the still-open interval without closing it. For example, 3000 already stored, resumed
     * at 10000 and asked at 12000 gives 5000.
     */
    public final long getLengthOfStay() {
        long currentTime = SystemClock.elapsedRealtime();
        long current = 0;
        if (mLastResumeTime != 0) {
            current = currentTime - mLastResumeTime;
        }
        return this.mLengthOfStay + current;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // On N and below, the scale is written into the resources' configuration on every call
        // rather than once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (getFontScale() != 1.0F) {
                FontScaleSetting.updateConfigFontScale(resources, getFontScale());
            }
        }
        return resources;
    }

    /**
     * 该Activity是否存活
     */
    public final boolean isRunning() {
        return !isDestroyed() && !isFinishing();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "onCreate %s, flags:%s", intent, CommonUtils.toFlagsString(intent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        addLengthOfStay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "onNewIntent %s, flags:%s", intent, CommonUtils.toFlagsString(intent));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        addLengthOfStay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // elapsedRealtime counts from boot, so changes to the wall clock do not distort the stay
        // time.
        mLastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        addLengthOfStay();
    }

    public final Activity getActivity() {
        return this;
    }
}
