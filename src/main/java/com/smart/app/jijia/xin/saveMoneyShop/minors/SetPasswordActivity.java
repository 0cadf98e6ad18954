/*
 * Sets the minors-mode password in two entries. The first code from the code view is stored, the
 * screen switches to a confirm step and the view is cleared. A second matching code starts minors
 * mode through MinorsModeManager and closes the screen. A mismatch keeps the confirm step and
 * clears the input, so the user retries against the same first code.
 */
package com.smart.app.jijia.xin.saveMoneyShop.minors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.activity.BaseActivity;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.app.jijia.xin.saveMoneyShop.widget.VerifyCodeView;
import com.smart.system.commonlib.ViewUtils;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "SetPassword";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 是否处于再次输入确认密码的阶段
     */
    private boolean confirming = false;

    /**
     * 第一次设置的密码
     */
    private String firstPassword;

    private VerifyCodeView codeView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Flips the phase, retitles the screen and clears the code view for the second entry.
     */
    private void showConfirmStep() {
        confirming = true;
        titleView.setText("确认密码");
        subtitleView.setText("请再次输入刚才的四位密码");

        codeView.cleanCode();
    }

    private void onCodeEntered(String code) {
        if (!confirming) {
            this.firstPassword = code;
            showConfirmStep();
        } else {
            // A null code counts as a mismatch. For example, a first entry of 1234 followed by
            // 1243 gives the mismatch toast, while 1234 again starts minors mode with that code.
            if (code != null && code.equals(firstPassword)) {
                CommonUtils.showToast(getApplicationContext(), "青少年模式已开启", Toast.LENGTH_LONG, Gravity.CENTER);
                MinorsModeManager.getInstance().startMinorsMode(this, code);
                finish();
            } else {
                CommonUtils.showToast(getApplicationContext(), "与刚才输入的密码不一致", Toast.LENGTH_LONG, Gravity.CENTER);
                // confirming stays true and firstPassword is unchanged, so the only way to choose
                // a new first code is to leave the screen.
                codeView.cleanCode();
            }
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SetPasswordActivity.class));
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
        setContentView(R.layout.activity_set_password);

        codeView = findViewById(R.id.codeView);
        titleView = findViewById(R.id.tvTitle);
        subtitleView = findViewById(R.id.tvSubtitle);
        codeView.setListener(new VerifyCodeView.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                DebugLogUtil.debug(TAG, "onComplete code:" + code);
                onCodeEntered(code);
            }
        });
    }
}
