/*
 * Gives typed access to a FrameLayout-rooted layout holding one image view and two text views.
 * inflate only loads the layout and hands its root to bind. bind checks the three ids in order and
 * either returns a filled holder or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class BrowserErrorPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView loadFailImg;

  @NonNull
  public final TextView loadingOrFailTv;

  @NonNull
  public final TextView pointRechargeTv;

  private BrowserErrorPageBinding(@NonNull FrameLayout root, @NonNull ImageView loadFailImg,
      @NonNull TextView loadingOrFailTv, @NonNull TextView pointRechargeTv) {
    this.root = root;
    this.loadFailImg = loadFailImg;
    this.loadingOrFailTv = loadingOrFailTv;
    this.pointRechargeTv = pointRechargeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container, so whoever adds it
   * somewhere must supply them.
   */
  @NonNull
  public static BrowserErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ws_activity_browser_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserErrorPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw below, so one error
    // path serves all three views.
    missingId: {
      id = R.id.load_fail_img;
      ImageView loadFailImg = rootView.findViewById(id);
      if (loadFailImg == null) {
        break missingId;
      }

      id = R.id.loading_or_fail_tv;
      TextView loadingOrFailTv = rootView.findViewById(id);
      if (loadingOrFailTv == null) {
        break missingId;
      }

      id = R.id.point_recharge_tv;
      TextView pointRechargeTv = rootView.findViewById(id);
      if (pointRechargeTv == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point. The cast requires the layout's top view to
      // be a FrameLayout.
      return new BrowserErrorPageBinding((FrameLayout) rootView, loadFailImg, loadingOrFailTv,
          pointRechargeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
