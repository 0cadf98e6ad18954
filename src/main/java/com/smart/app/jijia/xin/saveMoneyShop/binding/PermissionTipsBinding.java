/*
 * Binds the permission tips layout, whose CardView root doubles as the card field; a single text
 * view holds the message. bind casts the root first, then looks up the text view. If the text view
 * is absent, bind throws a NullPointerException with its resource name.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class PermissionTipsBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  /**
   * Always the same instance as root, taken by cast rather than by id.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView tvMsg;

  private PermissionTipsBinding(@NonNull CardView root, @NonNull CardView card,
      @NonNull TextView tvMsg) {
    this.root = root;
    this.card = card;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.req_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionTipsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // before the text view is checked.
      CardView card = (CardView) rootView;

      id = R.id.tvMsg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      return new PermissionTipsBinding((CardView) rootView, card, tvMsg);
    }
    // Only the tvMsg lookup can bring control here, because the card needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
