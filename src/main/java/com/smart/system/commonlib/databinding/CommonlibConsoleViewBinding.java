/*
 * Gives typed access to the console view's button and RecyclerView. inflate adds the contents of
 * commonlib_console_view straight into parent, so parent itself becomes the binding's root and is
 * the view that bind searches.
 */
package com.smart.system.commonlib.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.smart.system.commonlib.R;

public final class CommonlibConsoleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final RecyclerView recyclerView;

  private CommonlibConsoleViewBinding(@NonNull View rootView, @NonNull TextView btn,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btn = btn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonlibConsoleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because the layout is attached during inflation; without a parent the views
    // would have nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.commonlib_console_view, parent);
    // Binds the parent, not an inflated child, because the inflated views now live directly inside
    // it.
    return bind(parent);
  }

  @NonNull
  public static CommonlibConsoleViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn;
      TextView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any container type works here.
      return new CommonlibConsoleViewBinding(rootView, btn, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
