/*
 * Settings screen where the user sets the text scale, toggles personalized recommendation, sets
 * minors mode, sends feedback, opens the store review page, joins a chat group and reads the
 * policy pages. onCreate looks up the views and stores each scalable label's size at scale 1.0 in
 * originalTextSizes. It also shows optional rows based on server config and how long the app has
 * been in use. FontScaleSetting's dialog calls back onFontScaleChanged, which resizes the same
 * labels from those base sizes. Page links go through openUrl, and the clip watcher registered in
 * onCreate is unregistered in onDestroy.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.app.jijia.xin.saveMoneyShop.AppStoreCommentFactory;
import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.FontScaleSetting;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.SerCfgManager;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.AnalyticsEvents;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.EventDispatcher;
import com.smart.app.jijia.xin.saveMoneyShop.minors.MinorsModeSetDialog;
import com.smart.app.jijia.xin.saveMoneyShop.minors.ReadMeActivity;
import com.smart.app.jijia.xin.saveMoneyShop.utils.AliveDaysUtils;
import com.smart.app.jijia.xin.saveMoneyShop.ui.SettingItem;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.cps.SmartCPS;

public class SettingActivity extends BaseActivity implements
        FontScaleSetting.OnFontScaleChangedListener, View.OnClickListener {
    private static final String TAG = "SettingActivity";
    /**
     * Labels that follow the font scale; index i pairs with originalTextSizes[i], so both arrays
     * are built together in onCreate and must keep the same length and order.
     */
    private TextView[] fontScaleTextViews = null;
    private Switch recSwitch = null;
    private SettingItem btnParentalControl;// 青少年模式按钮
    private TextView fontScaleLevelText; // 字体大小
    private TextView contactQqText; // QQ群
    private SettingItem btnFeedback; // 意见反馈
    private RelativeLayout rootView;
    @Nullable
    private AppStoreCommentFactory.Comment appStoreComment; // 商店评论

    /**
     * Each label's pixel size at scale 1.0, found in onCreate by dividing the current size by the
     * current scale.
     */
    private float[] originalTextSizes = null;

    @Override
    public void onFontScaleChanged(float fontScale) {
        // Sizes are rebuilt from the scale-1.0 base, not from the current size, so repeated
        // changes don't compound. Example: a base of 20px at fontScale 1.2 gives 24px, which px2sp
        // converts because setTextSize takes sp.
        for (int i = 0; i < fontScaleTextViews.length; i++) {
            float sp = originalTextSizes[i] * fontScale;
            fontScaleTextViews[i].setTextSize(ViewUtils.px2sp(SettingActivity.this, sp));
        }
        fontScaleLevelText.setText(FontScaleSetting.getFontScaleLabel(fontScale));
    }

    /**
     * Returns false when startActivity throws, for example when no installed app handles the URI;
     * the group key is appended as-is to the end of a fixed URI.
     */
    public boolean openQqChat(String qqGroupKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqGroupKey));

        try {
            startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. The dialog result is reported with scene "setting" for
        // every outcome, and only ACTION_START also opens ReadMeActivity.
        if (btnParentalControl == v) {
            // 设置青少年模式
            MinorsModeSetDialog.show(this, false, result -> {
                if (result == MinorsModeSetDialog.ACTION_START) {
                    ReadMeActivity.start(this);
                }
                AnalyticsEvents.reportMinorsDialog("setting", result);
            }, rootView, false);

        } else if (btnFeedback == v) {
            // The URL is the same server-config value that onCreate checks for emptiness before
            // showing this row.
            openUrl(SerCfgManager.getInstance().getCfgDto().getFeedbackUrl());
            EventDispatcher.onEvent(this, AnalyticsEvents.clickFeedback);
        }
    }

    @Keep
    public void onClickBack(final View view) {
        finish();
    }

    @Keep
    public void onClickFontSize(final View view) {
        // Passing this activity as the listener makes onFontScaleChanged run after the user picks
        // a scale.
        FontScaleSetting.showFontScaleDialog(this, "setting", this);
    }

    @Keep
    public void onClickJoinQQGroup(final View view) {
        // The group key comes from server config; if the launch fails, a toast asks the user to
        // install the client.
        if (!openQqChat(SerCfgManager.getInstance().getQqKey())) {
            Toast.makeText(this, "请先安装手Q客户端", Toast.LENGTH_SHORT).show();
        }
    }

    @Keep
    public void onClickMarket(final View view) {
        // appStoreComment is null when createComment returned none for this channel.
        if (appStoreComment != null) {
            appStoreComment.openComment(this);
        }
    }

    @Keep
    public void onClickPrivacyPolicy(final View view) {
        openUrl("https://games.example/static/privacy/privacy.html?pkg=com.smart.app.jijia.xin.saveMoneyShop");
        // Both policy pages open first and then report a click event with scene "setting".
        EventDispatcher.onEvent(this, "click_privacy_policy", DataMap.get()
                .append("scene", "setting"));
    }

    @Keep
    public void onClickUserAgreement(final View view) {
        openUrl("https://games.example/static/privacy/videoprotocol.html?pkg=com.smart.app.jijia.xin.saveMoneyShop");
        EventDispatcher.onEvent(this, "click_user_agreement", DataMap.get()
                .append("scene", "setting"));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogUtil.d(TAG, "SettingActivity.onCreate savedInstanceState:" + savedInstanceState);
        // 更新状态栏颜色-白底黑字
        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);

        setContentView(R.layout.ws_activity_setting);
        recSwitch = findViewById(R.id.switch_rec);
        btnParentalControl = findViewById(R.id.btnParentalControlMode);
        btnFeedback = findViewById(R.id.btnFeedback);
        rootView = findViewById(R.id.rootView);
        btnParentalControl.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        // fontScaleLevelText and contactQqText are assigned inside the initializer, so those
        // fields point at the same views that get rescaled.
        fontScaleTextViews = new TextView[]{
                (TextView) findViewById(R.id.tv_title),
                (TextView) findViewById(R.id.tv_fontScale),
                (TextView) findViewById(R.id.tv_rec),
                btnParentalControl.tvTitle,
                fontScaleLevelText = (TextView) findViewById(R.id.tv_fontScale_level),
                findViewById(R.id.tv_user_agreement),
                findViewById(R.id.tv_privacy_policy),
                findViewById(R.id.tv_contact),
                contactQqText = (TextView) findViewById(R.id.tv_contact_qq),
                btnFeedback.tvTitle
        };

        // Base size = current px / current scale. Example: a label at 36px under scale 1.5 stores
        // 24px.
        this.originalTextSizes = new float[this.fontScaleTextViews.length];
        float fontScale = FontScaleSetting.getFontScale();
        for (int i = 0; i < fontScaleTextViews.length; i++) {
            originalTextSizes[i] = fontScaleTextViews[i].getTextSize() / fontScale;
        }
        fontScaleLevelText.setText(FontScaleSetting.getFontScaleLabel(fontScale));
        contactQqText.setText("QQ群:" + SerCfgManager.getInstance().getQq());

        appStoreComment = AppStoreCommentFactory.createComment(MyApplication.getSmartLibsChannel());
        if (appStoreComment != null) {
            int aliveDays = AliveDaysUtils.getAliveDays();
            // The store row shows only when the app has been in use at least 10 days (or debug
            // logging is on) and the comment target is available. For example, 9 days outside
            // debug keeps it hidden.
            boolean supportMarketVersion = (aliveDays >= 10 || DebugLogUtil.isDebugEnabled()) && appStoreComment.isCommentAvailable(this);
            if (supportMarketVersion) {
                this.findViewById(R.id.jump_app_market).setVisibility(View.VISIBLE);
                this.findViewById(R.id.jump_app_market_divider).setVisibility(View.VISIBLE);
            }
            DebugLogUtil.d(TAG, "aliveDays:" + aliveDays + ", supportMarketVersion:" + supportMarketVersion);
        }

        // The preference defaults to true when it has never been set, and each toggle writes the
        // new state straight back.
        recSwitch.setChecked(PrefsUtil.getBoolean("personalized_recommendation", true));
        recSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtil.putBoolean("personalized_recommendation", isChecked);
            }
        });
        // The feedback row and its divider show only when server config supplies a non-empty URL;
        // otherwise both are removed from the layout with GONE.
        if (!TextUtils.isEmpty(SerCfgManager.getInstance().getCfgDto().getFeedbackUrl())) {
            btnFeedback.setVisibility(View.VISIBLE);
            btnFeedback.setOnClickListener(this);
            rootView.findViewById(R.id.btnFeedbackDivider).setVisibility(View.VISIBLE);
        } else {
            btnFeedback.setVisibility(View.GONE);
            rootView.findViewById(R.id.btnFeedbackDivider).setVisibility(View.GONE);
        }
        // Paired with unregisterClipWatcher in onDestroy, so the registration spans this
        // activity's lifetime.
        SmartCPS.getInstance().registerClipWatcher(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartCPS.getInstance().unregisterClipWatcher(this);
    }

    /**
     * Sends every page link to the app's own browser activity: the custom action plus setPackage
     * keep the intent inside this package, and the parsed URL travels as the intent data.
     */
    private void openUrl(String url) {
        final Intent intent = new Intent("com.smart.app.jijia.xin.saveMoneyShop.ACTION_START_BROWSER_ACTIVITY");
        intent.setPackage(getPackageName());
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
