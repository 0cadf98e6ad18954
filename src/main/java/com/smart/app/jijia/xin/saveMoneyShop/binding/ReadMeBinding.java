/*
 * Binds the activity_read_me layout to typed fields, which are its action bar, back button and a
 * text button, under a RelativeLayout root. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, and then calls bind. bind finds the three children in order
 * and raises a NullPointerException naming the first id that is missing.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class ReadMeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnGet;

  private ReadMeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout actionBar,
      @NonNull ImageButton btnBack, @NonNull TextView btnGet) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.btnGet = btnGet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is kept out of inflate so that the returned view is the layout root that bind
    // expects; with attachToParent true the parent must be non-null, otherwise addView throws.
    View root = inflater.inflate(R.layout.activity_read_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadMeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup exit with id recording which view was missing;
    // the checks run in the order actionBar, btnBack, btnGet.
    missingId: {
      id = R.id.actionBar;
      FrameLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGet;
      TextView btnGet = rootView.findViewById(id);
      if (btnGet == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups have passed, so a root of
      // the wrong type surfaces as a ClassCastException.
      return new ReadMeBinding((RelativeLayout) rootView, actionBar, btnBack, btnGet);
    }
    // Converts the missing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
