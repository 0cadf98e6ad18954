/*
 * Binds the main screen layout, whose RelativeLayout root holds a FrameLayout content container.
 * bind looks up the container by id and exposes the root twice, as root and as contentRoot, which
 * are the same object. If the container is missing, bind throws a NullPointerException naming its
 * id.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout contentView;

  /**
   * Same object as root; no lookup is done for it, so it can never be missing.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  private MainBinding(@NonNull RelativeLayout root, @NonNull FrameLayout contentView,
      @NonNull RelativeLayout contentRoot) {
    this.root = root;
    this.contentView = contentView;
    this.contentRoot = contentRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ws_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.contentView;
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      // The root itself is the content root, so a cast replaces a lookup here. A root that is not
      // a RelativeLayout fails at this point with ClassCastException.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      return new MainBinding((RelativeLayout) rootView, contentView, contentRoot);
    }
    // Only the content container lookup can bring control here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
