/*
 * Gives typed access to the views of the uikit_error_view layout: an image, a message text, a
 * panel, a ShimmerFrameLayout container and its text. inflate adds the layout's views into the
 * given parent and then calls bind on that parent. The parent itself therefore becomes the binding
 * root, and getRoot returns the caller's container rather than a new view. bind throws a
 * NullPointerException naming the first required id it cannot find.
 */
package com.smart.system.uikit.databinding;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.shimmer.ShimmerFrameLayout;
import com.smart.system.uikit.R;

public final class ErrorViewBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or the view given to bind; the child lookups search this
   * view's whole subtree.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView errImage;

  @NonNull
  public final TextView errMessage;

  @NonNull
  public final LinearLayout errorPanel;

  @NonNull
  public final ShimmerFrameLayout shimmerCntr;

  @NonNull
  public final TextView tvShimmer;

  private ErrorViewBinding(@NonNull View rootView, @NonNull ImageView errImage,
      @NonNull TextView errMessage, @NonNull LinearLayout errorPanel,
      @NonNull ShimmerFrameLayout shimmerCntr, @NonNull TextView tvShimmer) {
    this.rootView = rootView;
    this.errImage = errImage;
    this.errMessage = errMessage;
    this.errorPanel = errorPanel;
    this.shimmerCntr = shimmerCntr;
    this.tvShimmer = tvShimmer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the layout is always inflated into it and bound
    // through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind is called
    // on parent rather than on a separate inflated root.
    inflater.inflate(R.layout.uikit_error_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run errImage, errMessage, errorPanel, shimmerCntr, tvShimmer in that order; if
    // several are absent only the earliest is reported.
    missingId: {
      id = R.id.errImage;
      ImageView errImage = rootView.findViewById(id);
      if (errImage == null) {
        break missingId;
      }

      id = R.id.errMessage;
      TextView errMessage = rootView.findViewById(id);
      if (errMessage == null) {
        break missingId;
      }

      id = R.id.errorPanel;
      LinearLayout errorPanel = rootView.findViewById(id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.shimmerCntr;
      ShimmerFrameLayout shimmerCntr = rootView.findViewById(id);
      if (shimmerCntr == null) {
        break missingId;
      }

      id = R.id.tvShimmer;
      TextView tvShimmer = rootView.findViewById(id);
      if (tvShimmer == null) {
        break missingId;
      }

      return new ErrorViewBinding(rootView, errImage, errMessage, errorPanel, shimmerCntr,
          tvShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
