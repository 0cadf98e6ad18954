/*
 * Shows the minors-mode instructions with a start button. The button closes this screen, opens
 * SetPasswordActivity and reports the start_minors_mode click. The back button only closes the
 * screen.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.activity.BaseActivity;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.AnalyticsEvents;
import com.smart.app.jijia.xin.saveMoneyShop.ui.OnCustomClickListener;
import com.smart.system.commonlib.ViewUtils;

/**
 * “青少年模式使用说明”界面
 */
public class ReadMeActivity extends BaseActivity implements View.OnClickListener {
    private TextView startButton;

    /**
     * Static launcher that uses the caller activity as the Context for the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReadMeActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.activity_read_me);

        startButton = findViewById(R.id.btnGet);
        ViewUtils.setGradientDrawable(startButton, Integer.MAX_VALUE, 0xFF0CCF1F, 0xFFFFFFFF, 0xFFFFFFFF);
        startButton.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View view) {
                // finish comes first, so leaving SetPasswordActivity does not land back on these
                // instructions.
                finish();
                SetPasswordActivity.start(ReadMeActivity.this);

                AnalyticsEvents.reportMinorsBtnClick("start_minors_mode");
            }
        });
    }
}
