/*
 * Gives typed access to the switch, icon and title views of the uikit_setting_item_switch layout.
 * inflate attaches the layout to the given parent and then binds that parent, so the parent is the
 * binding root that getRoot returns. bind throws a NullPointerException with the resource name of
 * the first required id it cannot find.
 */
package com.smart.system.uikit.databinding;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.smart.system.uikit.R;

public final class SettingItemSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as the platform Switch, so a view of another type under this id makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final Switch btnSwitch;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvTitle;

  private SettingItemSwitchBinding(@NonNull View rootView, @NonNull Switch btnSwitch,
      @NonNull ImageView icon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.icon = icon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflates straight into parent, the view that bind then searches; the returned binding's root
    // is parent itself.
    inflater.inflate(R.layout.uikit_setting_item_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static SettingItemSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Checks run btnSwitch, icon, tvTitle in that order; a layout missing both icon and tvTitle
    // reports icon.
    missingId: {
      id = R.id.btnSwitch;
      Switch btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SettingItemSwitchBinding(rootView, btnSwitch, icon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
