/*
 * Common activity base that applies the app's font scale and reports page start and end to an
 * analytics agent. Above API 24 the scale is applied once by wrapping the base context in
 * attachBaseContext. On API 24 and lower, getResources applies it on every call instead. pageTag
 * is filled in onCreate, so it is null before then.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.smart.app.jijia.xin.saveMoneyShop.FontScaleSetting;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends AppCompatActivity
{
    public String pageTag;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context contextAttach = newBase;
        // 设置字体大小
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            contextAttach = FontScaleSetting.createScaledContext(getClass().getSimpleName() + ".attachBaseContext", newBase, FontScaleSetting.getFontScale());
        }

        super.attachBaseContext(contextAttach);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            FontScaleSetting.applyFontScale(resources, FontScaleSetting.getFontScale());
        }
        return resources;
    }

    /**
     * Lazily caches the class's simple name; subclasses get their own name, not this class's.
     */
    protected final String getSimpleName() {
        if (simpleName == null) {
            simpleName = getClass().getSimpleName();
        }
        return simpleName;
    }

    protected Activity getActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }

    private String simpleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: a subclass named MainActivity with hash code 0x1a2b3c gets
        // "MainActivity-1a2b3c", which tells apart instances of the same class in logs.
        pageTag = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same cached name, so the analytics agent
        // can pair them.
        TCAgent.onPageStart(this, getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, getSimpleName());
    }

}
