/*
 * Binds the settings screen layout to twenty-one typed fields plus the root. Among them are an
 * action bar with a back button and title, two SettingItem rows, two plain-View dividers, a
 * switch, an image view and a group of text views. inflate loads the layout and passes the root to
 * bind. bind resolves the views by id one after another and calls the private constructor only
 * once every lookup has succeeded. contentRoot is the root itself, not a looked-up child. A
 * missing view stops the chain and throws a NullPointerException naming the first id that was not
 * found.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.ui.SettingItem;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout actionbar;

  @NonNull
  public final ImageButton btnBack;

  /**
   * A custom view class from the app's ui package. Here only its presence is checked; nothing
   * about its contents is read.
   */
  @NonNull
  public final SettingItem btnFeedback;

  /**
   * Typed as a plain View, so the layout may use any view class for it and the binding assumes
   * nothing more.
   */
  @NonNull
  public final View btnFeedbackDivider;

  @NonNull
  public final SettingItem btnParentalControlMode;

  @NonNull
  public final ImageView headIconView;

  @NonNull
  public final FrameLayout jumpAppMarket;

  @NonNull
  public final View jumpAppMarketDivider;

  @NonNull
  public final RelativeLayout privacyPolicyView;

  /**
   * Same instance as root, obtained by a cast, so it never fails a lookup.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final Switch switchRec;

  @NonNull
  public final TextView tvContact;

  /**
   * Despite the tv prefix this is an ImageView. Field types follow the view classes found in the
   * layout, not the id names.
   */
  @NonNull
  public final ImageView tvContactArrow;

  @NonNull
  public final TextView tvContactQq;

  @NonNull
  public final TextView tvFontScale;

  @NonNull
  public final TextView tvFontScaleLevel;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRec;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final RelativeLayout userAgreementView;

  /**
   * Twenty-two parameters, matched by position with the argument list in bind. Eight of them are
   * TextViews and four are RelativeLayouts, so reordering either list alone would swap views
   * without a compile error.
   */
  private SettingBinding(@NonNull RelativeLayout root, @NonNull FrameLayout actionbar,
      @NonNull ImageButton btnBack, @NonNull SettingItem btnFeedback,
      @NonNull View btnFeedbackDivider, @NonNull SettingItem btnParentalControlMode,
      @NonNull ImageView headIconView, @NonNull FrameLayout jumpAppMarket,
      @NonNull View jumpAppMarketDivider, @NonNull RelativeLayout privacyPolicyView,
      @NonNull RelativeLayout contentRoot, @NonNull Switch switchRec, @NonNull TextView tvContact,
      @NonNull ImageView tvContactArrow, @NonNull TextView tvContactQq,
      @NonNull TextView tvFontScale, @NonNull TextView tvFontScaleLevel,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRec, @NonNull TextView tvTitle,
      @NonNull TextView tvUserAgreement, @NonNull RelativeLayout userAgreementView) {
    this.root = root;
    this.actionbar = actionbar;
    this.btnBack = btnBack;
    this.btnFeedback = btnFeedback;
    this.btnFeedbackDivider = btnFeedbackDivider;
    this.btnParentalControlMode = btnParentalControlMode;
    this.headIconView = headIconView;
    this.jumpAppMarket = jumpAppMarket;
    this.jumpAppMarketDivider = jumpAppMarketDivider;
    this.privacyPolicyView = privacyPolicyView;
    this.contentRoot = contentRoot;
    this.switchRec = switchRec;
    this.tvContact = tvContact;
    this.tvContactArrow = tvContactArrow;
    this.tvContactQq = tvContactQq;
    this.tvFontScale = tvFontScale;
    this.tvFontScaleLevel = tvFontScaleLevel;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRec = tvRec;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
    this.userAgreementView = userAgreementView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root when attachToParent is
    // true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.ws_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step assigns id before it searches, so the throw below reports exactly the view that
    // failed. For example, if switch_rec is missing but tv_contact is present, id still holds
    // R.id.switch_rec when the break fires.
    missingId: {
      id = R.id.actionbar;
      FrameLayout actionbar = rootView.findViewById(id);
      if (actionbar == null) {
        break missingId;
      }

      // The assignment casts the found view to ImageButton, so a view of any other class under
      // this id fails with ClassCastException instead of the missing-view error.
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      SettingItem btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnFeedbackDivider;
      View btnFeedbackDivider = rootView.findViewById(id);
      if (btnFeedbackDivider == null) {
        break missingId;
      }

      id = R.id.btnParentalControlMode;
      SettingItem btnParentalControlMode = rootView.findViewById(id);
      if (btnParentalControlMode == null) {
        break missingId;
      }

      id = R.id.head_icon_view;
      ImageView headIconView = rootView.findViewById(id);
      if (headIconView == null) {
        break missingId;
      }

      id = R.id.jump_app_market;
      FrameLayout jumpAppMarket = rootView.findViewById(id);
      if (jumpAppMarket == null) {
        break missingId;
      }

      id = R.id.jump_app_market_divider;
      View jumpAppMarketDivider = rootView.findViewById(id);
      if (jumpAppMarketDivider == null) {
        break missingId;
      }

      id = R.id.privacy_policy_view;
      RelativeLayout privacyPolicyView = rootView.findViewById(id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      // No lookup happens here. The root is the content root, so this step cannot break out; it
      // fails only if the root is not a RelativeLayout.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.switch_rec;
      Switch switchRec = rootView.findViewById(id);
      if (switchRec == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_arrow;
      ImageView tvContactArrow = rootView.findViewById(id);
      if (tvContactArrow == null) {
        break missingId;
      }

      id = R.id.tv_contact_qq;
      TextView tvContactQq = rootView.findViewById(id);
      if (tvContactQq == null) {
        break missingId;
      }

      id = R.id.tv_fontScale;
      TextView tvFontScale = rootView.findViewById(id);
      if (tvFontScale == null) {
        break missingId;
      }

      id = R.id.tv_fontScale_level;
      TextView tvFontScaleLevel = rootView.findViewById(id);
      if (tvFontScaleLevel == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rec;
      TextView tvRec = rootView.findViewById(id);
      if (tvRec == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all twenty lookups returned
      // views.
      id = R.id.user_agreement_view;
      RelativeLayout userAgreementView = rootView.findViewById(id);
      if (userAgreementView == null) {
        break missingId;
      }

      return new SettingBinding((RelativeLayout) rootView, actionbar, btnBack, btnFeedback,
          btnFeedbackDivider, btnParentalControlMode, headIconView, jumpAppMarket,
          jumpAppMarketDivider, privacyPolicyView, contentRoot, switchRec, tvContact,
          tvContactArrow, tvContactQq, tvFontScale, tvFontScaleLevel, tvPrivacyPolicy, tvRec,
          tvTitle, tvUserAgreement, userAgreementView);
    }
    // getResourceName gives the id's full name in package:type/entry form for the message. It
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
