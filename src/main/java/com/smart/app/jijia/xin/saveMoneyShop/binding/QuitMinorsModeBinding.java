/*
 * Binds the activity_quit_minors_mode layout to typed fields: the action bar, back button, a
 * VerifyCodeView for code entry, a forgot-password text and the title and subtitle. The inflate
 * overloads inflate without attaching, optionally add the view to the parent, and delegate to
 * bind. bind looks up the six child ids in a fixed order, throws at the first one missing, and
 * casts the root to LinearLayout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.widget.VerifyCodeView;

public final class QuitMinorsModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final VerifyCodeView codeView;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private QuitMinorsModeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actionBar,
      @NonNull ImageButton btnBack, @NonNull VerifyCodeView codeView,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.codeView = codeView;
    this.tvForgotPassword = tvForgotPassword;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuitMinorsModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuitMinorsModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching manually keeps root pointing at the layout's own root;
    // passing attachToParent true with a null parent throws a NullPointerException on addView.
    View root = inflater.inflate(R.layout.activity_quit_minors_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuitMinorsModeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block with id still set to that view's id;
    // the order is actionBar, btnBack, codeView, tvForgotPassword, tvSubtitle, tvTitle.
    missingId: {
      id = R.id.actionBar;
      FrameLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.codeView;
      // The generic findViewById casts to the custom VerifyCodeView, so a view with this id but of
      // another type fails with ClassCastException rather than being reported as missing.
      VerifyCodeView codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = rootView.findViewById(id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Construction happens only after all six lookups have succeeded; the root cast fails with
      // ClassCastException if the layout root is not a LinearLayout.
      return new QuitMinorsModeBinding((LinearLayout) rootView, actionBar, btnBack, codeView,
          tvForgotPassword, tvSubtitle, tvTitle);
    }
    // The numeric id is mapped to its full resource name so that the error says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
