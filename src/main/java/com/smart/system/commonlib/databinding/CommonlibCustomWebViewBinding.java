/*
 * Gives typed access to the error view, the progress bar and the SimpleWebView that make up the
 * custom web view. inflate places the contents of commonlib_custom_web_view directly into parent
 * and binds parent, so the caller's container is the root. bind fails fast, naming the first view
 * it cannot find.
 */
package com.smart.system.commonlib.databinding;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ProgressBar;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.browser.SimpleWebView;
import com.smart.system.uikit.widget.CommonErrorView;

public final class CommonlibCustomWebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommonErrorView errorView;

  @NonNull
  public final ProgressBar webviewProgressBar;

  @NonNull
  public final SimpleWebView wv;

  private CommonlibCustomWebViewBinding(@NonNull View rootView, @NonNull CommonErrorView errorView,
      @NonNull ProgressBar webviewProgressBar, @NonNull SimpleWebView wv) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.webviewProgressBar = webviewProgressBar;
    this.wv = wv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonlibCustomWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because inflation attaches the views to it immediately.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.commonlib_custom_web_view, parent);
    // The inflated views are children of parent, so parent is what bind searches.
    return bind(parent);
  }

  @NonNull
  public static CommonlibCustomWebViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.errorView;
      CommonErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.webview_progress_bar;
      ProgressBar webviewProgressBar = rootView.findViewById(id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      id = R.id.wv;
      SimpleWebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      // Unlike the browser binding, no cast is made, so the root may be any View type.
      return new CommonlibCustomWebViewBinding(rootView, errorView, webviewProgressBar, wv);
    }
    // Only reached after a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
