/*
 * Holds typed references to the browser screen's views: an action bar container, a back button, a
 * title, the custom web view, a view stub and a progress bar. inflate loads the layout and passes
 * its root to bind. bind looks up each view in a fixed order and builds the holder only once all
 * six are found. The first id that cannot be found is reported by name in a NullPointerException.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.activity.BrowserActivity.SimpleWebView;

/**
 * Every field is final and set once in the private constructor, so a binding never changes which
 * views it points at.
 */
public final class BrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout actionbarLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SimpleWebView webview;

  /**
   * A ViewStub replaces itself in the hierarchy when inflated, so this reference stays on the stub
   * and never on the view it inflates.
   */
  @NonNull
  public final ViewStub webviewErrorPage;

  @NonNull
  public final ProgressBar webviewProgressBar;

  private BrowserBinding(@NonNull LinearLayout root, @NonNull FrameLayout actionbarLayout,
      @NonNull ImageView btnBack, @NonNull TextView titleView, @NonNull SimpleWebView webview,
      @NonNull ViewStub webviewErrorPage, @NonNull ProgressBar webviewProgressBar) {
    this.root = root;
    this.actionbarLayout = actionbarLayout;
    this.btnBack = btnBack;
    this.titleView = titleView;
    this.webview = webview;
    this.webviewErrorPage = webviewErrorPage;
    this.webviewProgressBar = webviewProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params without attaching.
    // Attaching happens below only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ws_activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in this order, so when several views are missing, the error names the earliest
    // one; for example, actionbar_layout is named before btn_back.
    missingId: {
      id = R.id.actionbar_layout;
      FrameLayout actionbarLayout = rootView.findViewById(id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.webview;
      SimpleWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_error_page;
      ViewStub webviewErrorPage = rootView.findViewById(id);
      if (webviewErrorPage == null) {
        break missingId;
      }

      id = R.id.webview_progress_bar;
      ProgressBar webviewProgressBar = rootView.findViewById(id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The root cast requires a LinearLayout top
      // view; another type fails with ClassCastException.
      return new BrowserBinding((LinearLayout) rootView, actionbarLayout, btnBack, titleView,
          webview, webviewErrorPage, webviewProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
