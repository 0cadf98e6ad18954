/*
 * Holds typed references to the search screen's views. These are a back button, a text field with
 * a clear icon, a header, a searchBox container, a tvSearch text view, an error view and two
 * custom recycler views, rvHot and rvSearchSug. inflate loads the layout and passes the root to
 * bind. bind resolves all nine views by id in a fixed order and builds the holder only when each
 * one is found. At the first missing id the chain stops, and a NullPointerException names that id.
 */
package com.smart.app.jijia.xin.saveMoneyShop.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.app.jijia.xin.saveMoneyShop.widget.CustomRecyclerView;
import com.smart.system.uikit.widget.CommonErrorView;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView editClear;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LinearLayout headerView;

  /**
   * A view class from a separate uikit library; this binding only checks that it exists and does
   * not configure it.
   */
  @NonNull
  public final CommonErrorView layerError;

  @NonNull
  public final CustomRecyclerView rvHot;

  @NonNull
  public final CustomRecyclerView rvSearchSug;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final TextView tvSearch;

  /**
   * Ten parameters in the same order as the fields, passed positionally by bind. Two of them share
   * the CustomRecyclerView type, and two share LinearLayout. Reordering only one list would swap
   * those views without a compile error.
   */
  private SearchBinding(@NonNull RelativeLayout root, @NonNull ImageButton btnBack,
      @NonNull ImageView editClear, @NonNull EditText editSearch,
      @NonNull LinearLayout headerView, @NonNull CommonErrorView layerError,
      @NonNull CustomRecyclerView rvHot, @NonNull CustomRecyclerView rvSearchSug,
      @NonNull LinearLayout searchBox, @NonNull TextView tvSearch) {
    this.root = root;
    this.btnBack = btnBack;
    this.editClear = editClear;
    this.editSearch = editSearch;
    this.headerView = headerView;
    this.layerError = layerError;
    this.rvHot = rvHot;
    this.rvSearchSug = rvSearchSug;
    this.searchBox = searchBox;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent serves only to build layout params, and addView below attaches the root at most
    // once.
    View root = inflater.inflate(R.layout.ws_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks to the shared throw after this block, carrying the id last assigned.
    // For example, if headerView is absent, id holds R.id.headerView. The message then names that
    // resource even when later views are missing too.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.editClear;
      ImageView editClear = rootView.findViewById(id);
      if (editClear == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.layerError;
      CommonErrorView layerError = rootView.findViewById(id);
      if (layerError == null) {
        break missingId;
      }

      id = R.id.rvHot;
      CustomRecyclerView rvHot = rootView.findViewById(id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rvSearchSug;
      CustomRecyclerView rvSearchSug = rootView.findViewById(id);
      if (rvSearchSug == null) {
        break missingId;
      }

      id = R.id.searchBox;
      LinearLayout searchBox = rootView.findViewById(id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout top view; another type fails with
      // ClassCastException.
      return new SearchBinding((RelativeLayout) rootView, btnBack, editClear, editSearch, headerView,
          layerError, rvHot, rvSearchSug, searchBox, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
