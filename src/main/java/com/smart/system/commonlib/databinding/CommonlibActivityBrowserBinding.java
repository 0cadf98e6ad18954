/*
 * Holds typed references to the views of the commonlib_activity_browser layout: the LinearLayout
 * root, the action bar frame, its title text, the back button and the CustomWebView. Both inflate
 * overloads build the layout and hand the root to bind, which looks each view up by ID once, so
 * callers use fields instead of repeated findViewById calls.
 */
package com.smart.system.commonlib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.browser.CustomWebView;

public final class CommonlibActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionBar;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CustomWebView webview;

  private CommonlibActivityBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionBar, @NonNull TextView actionBarTitle, @NonNull ImageView btnBack,
      @NonNull CustomWebView webview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarTitle = actionBarTitle;
    this.btnBack = btnBack;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout parameters and stays detached.
   */
  @NonNull
  public static CommonlibActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonlibActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters suited to it; attaching is done by
    // hand below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.commonlib_activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonlibActivityBrowserBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.actionBar;
      FrameLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.actionBarTitle;
      TextView actionBarTitle = rootView.findViewById(id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.webview;
      CustomWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new CommonlibActivityBrowserBinding((LinearLayout) rootView, actionBar, actionBarTitle,
          btnBack, webview);
    }
    // Turns the numeric ID into its resource name, so a missing webview is reported by name rather
    // than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
