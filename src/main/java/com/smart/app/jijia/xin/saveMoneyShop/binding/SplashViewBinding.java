/*
 * Wraps the splash screen layout: a FrameLayout root with an ad container and a progress row made
 * of an icon and a text view. Callers inflate it or give bind an existing root. bind resolves the
 * four views in a fixed order and either builds the binding, so every field is non-null, or throws
 * naming the first view it could not find.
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
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class SplashViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashAd;

  @NonNull
  public final LinearLayout splashAdProgress;

  @NonNull
  public final ImageView splashAdProgressIcon;

  @NonNull
  public final TextView splashAdProgressText;

  private SplashViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashAd,
      @NonNull LinearLayout splashAdProgress, @NonNull ImageView splashAdProgressIcon,
      @NonNull TextView splashAdProgressText) {
    this.rootView = rootView;
    this.splashAd = splashAd;
    this.splashAdProgress = splashAdProgress;
    this.splashAdProgressIcon = splashAdProgressIcon;
    this.splashAdProgressText = splashAdProgressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root, not the parent; attaching happens afterwards
    // by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.ws_splash_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so if splash_ad and splash_ad_progress are found but
    // splash_ad_progress_iv is not, the break leaves id at splash_ad_progress_iv and the exception
    // names it.
    int id;
    missingId: {
      id = R.id.splash_ad;
      FrameLayout splashAd = rootView.findViewById(id);
      if (splashAd == null) {
        break missingId;
      }

      id = R.id.splash_ad_progress;
      LinearLayout splashAdProgress = rootView.findViewById(id);
      if (splashAdProgress == null) {
        break missingId;
      }

      id = R.id.splash_ad_progress_iv;
      ImageView splashAdProgressIcon = rootView.findViewById(id);
      if (splashAdProgressIcon == null) {
        break missingId;
      }

      id = R.id.splash_ad_progress_tv;
      TextView splashAdProgressText = rootView.findViewById(id);
      if (splashAdProgressText == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout.
      return new SplashViewBinding((FrameLayout) rootView, splashAd, splashAdProgress,
          splashAdProgressIcon, splashAdProgressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
