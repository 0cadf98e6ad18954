/*
 * Binds the minors_mode_header layout, whose root FrameLayout holds a quit button, to typed
 * fields. inflate inflates the layout without attaching it and hands the result to bind. bind
 * needs only one lookup, btnQuitMinorsMode, and exposes the root twice, as getRoot() and as
 * container.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class MinorsModeHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnQuitMinorsMode;

  @NonNull
  public final FrameLayout container;

  private MinorsModeHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnQuitMinorsMode, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.btnQuitMinorsMode = btnQuitMinorsMode;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinorsModeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinorsModeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so root is the header's FrameLayout and not
    // the parent; attaching happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.minors_mode_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinorsModeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnQuitMinorsMode;
      TextView btnQuitMinorsMode = rootView.findViewById(id);
      if (btnQuitMinorsMode == null) {
        break missingId;
      }

      // container is the root view cast, not a child lookup, so it is the same object that
      // getRoot() returns; a non-FrameLayout root throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new MinorsModeHeaderBinding((FrameLayout) rootView, btnQuitMinorsMode, container);
    }
    // Reached only when btnQuitMinorsMode is absent, because that is the one id checked; id still
    // holds it, and it is reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
