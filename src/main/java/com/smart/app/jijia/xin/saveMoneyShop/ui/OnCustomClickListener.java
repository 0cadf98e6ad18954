/*
 * Passes a click to onCustomClick only if more than 500 ms have passed since the last click that
 * was passed on. Clicks that are dropped do not reset the timer.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ui;

import android.view.View;

/**
 * 避免重复点击
 */
public abstract class OnCustomClickListener implements View.OnClickListener {

    /**
     * 最小点击间隔 500ms
     */
    public static final int MIN_INTERVAL_MS = 500;

    /**
     * 记录最后一次点击的时间戳
     */
    private long lastClickTime = 0;

    /**
     * Example: accepted clicks at 0 and 600 ms pass, while one at 400 ms is dropped. A click
     * exactly 500 ms later also fails the strict test.
     */
    @Override
    public void onClick(View v) {
        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // 判断时间间隔是否大于设定的最小时间
        if (currentTime - lastClickTime > MIN_INTERVAL_MS) {
            // 更新上一次点击时间
            lastClickTime = currentTime;
            // 调用具体的点击处理代码
            onCustomClick(v);
        }
    }

    /**
     * 自定义的点击事件处理方法，由子类实现
     * @param v View
     */
    public void onCustomClick(View v) {
    }
}
