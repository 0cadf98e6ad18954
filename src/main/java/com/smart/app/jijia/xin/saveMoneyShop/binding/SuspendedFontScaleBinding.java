/*
 * Wraps the floating font-scale setting layout, a FrameLayout root holding a LinearLayout button
 * and a close ImageView. The inflate overloads delegate to bind, which finds btn then close under
 * the root and throws with the resource name of the first one missing.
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
import android.widget.LinearLayout;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class SuspendedFontScaleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btn;

  @NonNull
  public final ImageView close;

  private SuspendedFontScaleBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btn,
      @NonNull ImageView close) {
    this.rootView = rootView;
    this.btn = btn;
    this.close = close;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuspendedFontScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuspendedFontScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root; attachToParent then
    // adds it through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ws_fontscale_setting_suspended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuspendedFontScaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, the break happens here and the error names btn.
      id = R.id.btn;
      LinearLayout btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a FrameLayout for the cast.
      return new SuspendedFontScaleBinding((FrameLayout) rootView, btn, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
