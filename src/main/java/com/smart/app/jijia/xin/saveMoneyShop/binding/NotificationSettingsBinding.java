/*
 * Wraps the notification-settings dialog layout, whose root is a LinearLayout holding a content
 * container and positive and negative text views. The inflate overloads inflate the layout and
 * delegate to bind. bind looks the three views up in order and either builds the binding or
 * throws, naming the first one it could not find.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public final class NotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView negativeTextView;

  @NonNull
  public final TextView positiveTextView;

  private NotificationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView negativeTextView,
      @NonNull TextView positiveTextView) {
    this.rootView = rootView;
    this.content = content;
    this.negativeTextView = negativeTextView;
    this.positiveTextView = positiveTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root instead of the parent; attachToParent then adds
    // it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.ws_dialog_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.negativeTextView;
      TextView negativeTextView = rootView.findViewById(id);
      if (negativeTextView == null) {
        break missingId;
      }

      id = R.id.positiveTextView;
      TextView positiveTextView = rootView.findViewById(id);
      if (positiveTextView == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout.
      return new NotificationSettingsBinding((LinearLayout) rootView, content, negativeTextView,
          positiveTextView);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
