/*
 * Binds the views of the dialog_minors_mode_set layout to typed fields, so callers can reach the
 * two text buttons, the close image and the panels without repeating lookups. The inflate
 * overloads inflate the layout without attaching it, optionally add it to the given parent, and
 * then pass the root to bind. Callers that already hold an inflated view can call bind directly.
 * bind resolves each required id in turn and throws at the first one it cannot find. The root
 * itself must be a DialogRelativeLayout, and it is exposed both as getRoot() and as dialogLayout.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.widget.DialogRelativeLayout;

public final class DialogMinorsModeSetBinding implements ViewBinding {
  @NonNull
  private final DialogRelativeLayout rootView;

  @NonNull
  public final TextView btnGet;

  @NonNull
  public final TextView btnNotPrompt;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final DialogRelativeLayout dialogLayout;

  @NonNull
  public final LinearLayout tvStartMinorsMode;

  private DialogMinorsModeSetBinding(@NonNull DialogRelativeLayout rootView,
      @NonNull TextView btnGet, @NonNull TextView btnNotPrompt, @NonNull ImageView imageClose,
      @NonNull LinearLayout panel, @NonNull DialogRelativeLayout dialogLayout,
      @NonNull LinearLayout tvStartMinorsMode) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.btnNotPrompt = btnNotPrompt;
    this.imageClose = imageClose;
    this.panel = panel;
    this.dialogLayout = dialogLayout;
    this.tvStartMinorsMode = tvStartMinorsMode;
  }

  @Override
  @NonNull
  public DialogRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMinorsModeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the layout's root gets no layout params from a parent during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMinorsModeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the layout's own root view; if the inflater
    // attached, it would return the parent instead and bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_minors_mode_set, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMinorsModeSetBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every failed lookup breaks out with id still holding the id that was
    // missing, so the exception below names the first absent view rather than a generic error.
    missingId: {
      id = R.id.btnGet;
      TextView btnGet = rootView.findViewById(id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btnNotPrompt;
      TextView btnNotPrompt = rootView.findViewById(id);
      if (btnNotPrompt == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = rootView.findViewById(id);
      if (panel == null) {
        break missingId;
      }

      // No lookup is done for dialogLayout because it is the root itself; a root that is not a
      // DialogRelativeLayout throws ClassCastException here, before tvStartMinorsMode is checked.
      DialogRelativeLayout dialogLayout = (DialogRelativeLayout) rootView;

      id = R.id.tvStartMinorsMode;
      LinearLayout tvStartMinorsMode = rootView.findViewById(id);
      if (tvStartMinorsMode == null) {
        break missingId;
      }

      return new DialogMinorsModeSetBinding((DialogRelativeLayout) rootView, btnGet, btnNotPrompt,
          imageClose, panel, dialogLayout, tvStartMinorsMode);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
