package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.smart.app.jijia.xin.saveMoneyShop.binding.AuthorizeContentBinding;
import com.smart.app.jijia.xin.saveMoneyShop.ui.NormalDialog;
import com.smart.system.commonlib.CommonUtils;

/**
 * Asks once for consent to the user agreement and the privacy policy. Nothing else of the app
 * starts before it is given.
 */
public class UserAuthManager {
    private static final String KEY_AUTH_AGREED = "user_auth_agreed";
    private static final String USER_AGREEMENT_URL = "https://games.example/static/privacy/videoprotocol.html?pkg=com.smart.app.jijia.xin.saveMoneyShop";
    private static final String PRIVACY_POLICY_URL = "https://games.example/static/privacy/privacy.html?pkg=com.smart.app.jijia.xin.saveMoneyShop";

    public interface OnAuthListener {
        /**
         * @param firstAuth true when the consent was given just now, false when it was given before
         */
        void onResult(boolean firstAuth);

        void onError(String msg);
    }

    /**
     * Answers at once when consent was given before; else shows a dialog that only its two buttons
     * close: agree stores the consent and answers onResult(true), disagree answers onError.
     */
    public static void requestAuth(Activity activity, OnAuthListener listener) {
        if (PrefsUtil.getBoolean(KEY_AUTH_AGREED, false)) {
            listener.onResult(false);
            return;
        }
        AuthorizeContentBinding binding = AuthorizeContentBinding.inflate(activity.getLayoutInflater());
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读");
        appendLink(activity, text, "《用户协议》", USER_AGREEMENT_URL);
        text.append("和");
        appendLink(activity, text, "《隐私政策》", PRIVACY_POLICY_URL);
        text.append("，同意后即可开始使用。");
        binding.messageView.setText(text);
        binding.messageView.setMovementMethod(LinkMovementMethod.getInstance());

        new NormalDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setContentView(binding.getRoot())
                .setCancelable(false)
                .setNegativeButton("不同意", (dialog, which) -> {
                    dialog.dismiss();
                    listener.onError("disagree");
                })
                .setPositiveButton("同意", (dialog, which) -> {
                    dialog.dismiss();
                    PrefsUtil.putBoolean(KEY_AUTH_AGREED, true);
                    listener.onResult(true);
                })
                .show();
    }

    private static void appendLink(Activity activity, SpannableStringBuilder text, String label, String url) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opened in the app's own browser, as the settings page does.
                Intent intent = new Intent(activity.getPackageName() + ".ACTION_START_BROWSER_ACTIVITY");
                intent.setPackage(activity.getPackageName());
                intent.setData(Uri.parse(url));
                CommonUtils.startActivity(activity, intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
