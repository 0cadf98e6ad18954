/*
 * Binds the authorize dialog's content layout to typed fields. Either inflate method loads the
 * layout and passes its root to bind. bind looks up the one required text view and wraps it and
 * the root in an immutable holder. A missing view ends in a NullPointerException naming the
 * resource, so callers get either a filled binding or none.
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

/**
 * Implementation of {@link ViewBinding} for {@link R.layout#ws_authorize_dialog_content_view}
 * layout.
 */
public final class AuthorizeContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageView;

  /**
   * Private, so instances come only from bind, which has already found both views.
   */
  private AuthorizeContentBinding(@NonNull FrameLayout rootView, @NonNull TextView messageView) {
    this.rootView = rootView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching is left
    // false. addView then attaches the root exactly once, and only when asked. With attachToParent
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.ws_authorize_dialog_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizeContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.message_view;
      TextView messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; any other type fails with
      // ClassCastException, not the missing-view error.
      return new AuthorizeContentBinding((FrameLayout) rootView, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
