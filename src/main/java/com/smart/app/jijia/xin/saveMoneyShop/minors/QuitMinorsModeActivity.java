/*
 * Lets the user leave minors mode by entering the password in a code view. When the code view
 * reports a complete entry, verifyCode checks it with MinorsModeManager. On a match it quits the
 * mode and closes; otherwise it clears the input for another try. A forgot-password link closes
 * this screen and opens ForgotPasswordActivity instead.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.activity.BaseActivity;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.AnalyticsEvents;
import com.smart.app.jijia.xin.saveMoneyShop.ui.OnCustomClickListener;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.app.jijia.xin.saveMoneyShop.widget.VerifyCodeView;
import com.smart.system.commonlib.ViewUtils;

/**
 * 退出“青少年模式”界面
 */
public class QuitMinorsModeActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "QuitMinorsMode";
    private VerifyCodeView codeView;

    /**
     * Called from the code view's completion listener. The same entered code is passed to
     * quitMinorsMode after checkPassword accepts it.
     */
    private void verifyCode(String code) {
        MinorsModeManager minorsModeManager = MinorsModeManager.getInstance();
        if (minorsModeManager.checkPassword(code)) {
            minorsModeManager.quitMinorsMode(this, code);
            CommonUtils.showToast(getApplicationContext(), "青少年模式已退出", Toast.LENGTH_LONG, Gravity.CENTER);
            finish();
        } else {
            CommonUtils.showToast(getApplicationContext(), "密码错误，请重试", Toast.LENGTH_LONG, Gravity.CENTER);
            // Clearing lets the user type a fresh code. The screen stays open, and this method
            // sets no limit on retries.
            codeView.cleanCode();
        }
    }

    private OnCustomClickListener forgotPasswordListener = new OnCustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            // The id check keeps this listener from acting if it is attached to any other view.
            if (R.id.tvForgotPassword == v.getId()) {
                DebugLogUtil.debug(TAG, "点击[忘记密码]");
                // Finishing before starting the next screen removes this one from the back stack,
                // so Back from ForgotPasswordActivity does not return here.
                finish();
                ForgotPasswordActivity.start(QuitMinorsModeActivity.this);

                AnalyticsEvents.reportMinorsBtnClick("forgot_password");
            }
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QuitMinorsModeActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnBack == v.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        setContentView(R.layout.activity_quit_minors_mode);

        View tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(forgotPasswordListener);

        codeView = findViewById(R.id.codeView);
        codeView.setListener(new VerifyCodeView.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                DebugLogUtil.debug(TAG, "onComplete code:" + code);
                verifyCode(code);
            }
        });
    }
}
