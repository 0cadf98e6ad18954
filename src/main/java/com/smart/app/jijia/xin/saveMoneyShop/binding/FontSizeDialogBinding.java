/*
 * Wraps the font-size dialog layout and exposes its DraggableRadioGroup as a field. Both inflate
 * overloads end in bind, which finds the group under the root and throws if it is absent.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.widget.DraggableRadioGroup;

public final class FontSizeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DraggableRadioGroup radioGroup;

  private FontSizeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull DraggableRadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontSizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontSizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than the parent, which
    // still supplies layout params; attaching by hand afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.ws_dialog_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontSizeDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and skips the return, and id still names the view
    // that was missing.
    missingId: {
      id = R.id.radioGroup;
      DraggableRadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FontSizeDialogBinding((FrameLayout) rootView, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
