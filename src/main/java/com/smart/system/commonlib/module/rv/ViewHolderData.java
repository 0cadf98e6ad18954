/*
 * Carries what a RecyclerView view holder needs for its position: the item's data, its view type,
 * two untyped slots and an extras map.
 */
package com.smart.system.commonlib.module.rv;

import android.support.annotation.Nullable;

import com.smart.system.commonlib.data.CustomMap;

/**
 * RecyclerView.ViewHolder 保存的数据，包括当前pos的data
 */
public class ViewHolderData<T> {
    private T data; //当前pos的数据Bean
    private int itemViewType;//itemView的类型，对应getItemViewType
    /**
     * Stays null until the first putValue, so getValue returns null for every key before then.
     */
    private CustomMap extras;//可存放其他任意数据

    private Object arg1;
    private Object arg2;

    public ViewHolderData(T data, int viewType) {
        this.data = data;
        this.itemViewType = viewType;
    }

    public Object getArg1() {
        return arg1;
    }

    public Object getArg2() {
        return arg2;
    }

    public T getData() {
        return data;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    @Nullable
    public final Object getValue(String key) {
        if (extras != null) {
            return extras.getValue(key);
        }
        return null;
    }

    /**
     * Creates the map on first use and returns this so puts can be chained.
     */
    public ViewHolderData<T> putValue(String key, Object value) {
        if (extras == null) {
            extras = new CustomMap();
        }
        extras.putValue(key, value);
        return this;
    }

    public void setArg1(Object arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(Object arg2) {
        this.arg2 = arg2;
    }
}
