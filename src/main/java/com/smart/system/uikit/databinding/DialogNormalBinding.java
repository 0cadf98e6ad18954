/*
 * Gives typed access to the child views of the uikit_dialog_normal_layout layout. inflate builds
 * the view tree, bind finds the six required children by id, and the private constructor stores
 * them in public final fields. Both inflate overloads end in bind, so every instance holds
 * non-null references. A layout lacking any of the ids fails with a NullPointerException instead
 * of producing a partial binding, and the root must be a FrameLayout because bind casts it.
 */
package com.smart.system.uikit.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.system.uikit.R;

public final class DialogNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView negativeTextView;

  @NonNull
  public final TextView positiveTextView;

  @NonNull
  public final TextView title;

  /**
   * Only reachable through bind, which has already checked every argument for null.
   */
  private DialogNormalBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull LinearLayout content, @NonNull TextView message,
      @NonNull TextView negativeTextView, @NonNull TextView positiveTextView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.content = content;
    this.message = message;
    this.negativeTextView = negativeTextView;
    this.positiveTextView = positiveTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // must add it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a non-null parent only supplies layout parameters; attaching
    // happens separately below, so passing true for attachToParent needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.uikit_dialog_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // id always holds the last id tried, so after a break it names the view that was not found;
    // for example a layout without title passes the first five lookups and reports the title id.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout.
      return new DialogNormalBinding((FrameLayout) rootView, buttonLayout, content, message,
          negativeTextView, positiveTextView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
