/*
 * Runs a two-click flow for users who forgot their minors-mode password. The first click on the
 * submit button switches the screen to a quit-application state. The second click shows a toast,
 * closes the screen and asks MinorsModeManager to record the forgot-password quit. Both clicks are
 * reported through AnalyticsEvents.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.activity.BaseActivity;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.AnalyticsEvents;
import com.smart.app.jijia.xin.saveMoneyShop.ui.OnCustomClickListener;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.system.commonlib.ViewUtils;

/**
 * 忘记密码界面
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * False until the first submit click. It lives only in this instance, so a recreated activity
     * starts again at the first step.
     */
    boolean applied = false;
    private TextView subtitleView;
    private TextView submitButton;
    /**
     * Routes submit clicks into onClick, so back and submit share one dispatch by view id.
     */
    private OnCustomClickListener clickListener = new OnCustomClickListener() {
        @Override
        public void onCustomClick(View view) {
            ForgotPasswordActivity.this.onClick(view);
        }
    };

    private void showQuitApplied() {
        applied = true;
        submitButton.setText("申请退出青少年模式");
        subtitleView.setText(R.string.minors_mode_forget_pass2);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btnBack) {//返回
            finish();
        } else if (id == R.id.btnGet) {//申请密码
            // The first click only changes the text and reports too_complex; the quit request is
            // recorded on the second click.
            if (!applied) {
                showQuitApplied();
                AnalyticsEvents.reportMinorsBtnClick("too_complex");
            } else {
                CommonUtils.showToast(this, "申请已发送，请于次日再来", Toast.LENGTH_LONG, null);
                // finish does not end this handler, so markForgotPasswordQuit and the report below
                // still run after it.
                finish();
                MinorsModeManager.getInstance().markForgotPasswordQuit();
                AnalyticsEvents.reportMinorsBtnClick("apply_quit_minors_mode");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.activity_forgot_password);

        subtitleView = findViewById(R.id.tvSubtitle);
        subtitleView.setText(getString(R.string.minors_mode_forget_pass1, getString(R.string.build_app_name)));

        submitButton = findViewById(R.id.btnGet);
        ViewUtils.setGradientDrawable(submitButton, Integer.MAX_VALUE, 0xFFDFFFE8, 0xFFFFFFFF, 0xFFFFFFFF);
        submitButton.setOnClickListener(clickListener);
    }
}
