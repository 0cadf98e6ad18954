/*
 * Wraps the standard dialog layout: a title, a message, a content container and a button row
 * holding positive and negative text views. Callers inflate it with either inflate overload or
 * hand an existing root to bind. bind resolves all six views before building the object, so every
 * public field is non-null once construction succeeds.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class NormalDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView negativeTextView;

  @NonNull
  public final TextView positiveTextView;

  @NonNull
  public final TextView title;

  private NormalDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull LinearLayout content, @NonNull TextView message,
      @NonNull TextView negativeTextView, @NonNull TextView positiveTextView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.content = content;
    this.message = message;
    this.negativeTextView = negativeTextView;
    this.positiveTextView = positiveTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NormalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; passing false keeps the returned view as the
    // layout root, and the later addView is what attaches it, so attachToParent true with a null
    // parent fails.
    View root = inflater.inflate(R.layout.ws_dialog_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup returns null it still holds the ID that
    // failed; for example, if message is absent, the checks for button_layout and content pass and
    // the error names message.
    int id;
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negativeTextView;
      TextView negativeTextView = rootView.findViewById(id);
      if (negativeTextView == null) {
        break missingId;
      }

      id = R.id.positiveTextView;
      TextView positiveTextView = rootView.findViewById(id);
      if (positiveTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast assumes the layout root is a
      // FrameLayout.
      return new NormalDialogBinding((FrameLayout) rootView, buttonLayout, content, message,
          negativeTextView, positiveTextView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
