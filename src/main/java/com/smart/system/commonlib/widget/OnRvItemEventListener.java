package com.smart.system.commonlib.widget;

import android.view.View;

import java.util.Map;

/**
 * Events of the rows of a BaseMultiItemAdapter; position is the data index and bundle may be null.
 */
public interface OnRvItemEventListener {

    void onItemClick(View view, Object item, int position, int viewType, Map<String, Object> bundle);

    void onItemExposure(View view, Object item, int position, int viewType, Map<String, Object> bundle);

    void onCustomEvent(String action, View view, Object item, int position, int viewType, Map<String, Object> bundle);
}
