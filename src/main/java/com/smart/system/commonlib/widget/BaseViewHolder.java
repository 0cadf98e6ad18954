/*
 * A RecyclerView holder that keeps the item and data index from its last bind and passes click,
 * exposure and custom events to an OnRvItemEventListener, along with that item, index and its view
 * type. BaseMultiItemAdapter sets the adapter and listener on each bind, binds through
 * onItemBindViewHolder, and calls the empty lifecycle hooks (pause, resume, attach, detach,
 * recycle, destroy), which subclasses override.
 */
package com.smart.system.commonlib.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.system.commonlib.util.LogUtil;

import java.util.Map;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected String TAG;
    protected Context mContext;
    protected T mItem;
    /**
     * The data index from the last bind, with headers already subtracted, not the adapter
     * position.
     */
    protected int mPosition;
    protected OnRvItemEventListener mOnRvItemEventListener;
    private BaseMultiItemAdapter mAdapter;
    /**
     * Set by onViewRecycled and cleared by onBindViewHolder, so it is true only between a recycle
     * and the next bind.
     */
    private boolean mIsViewRecycled;

    public BaseViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        // The hex hash suffix tells holder instances apart in the logs.
        TAG = BaseViewHolder.class.getSimpleName() + "-" + Integer.toHexString(hashCode());
        LogUtil.d(TAG, "itemView:" + itemView);

        mContext = context;
    }

    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        mIsViewRecycled = false;
        LogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the root view are reported; the constructor registers no click listener,
        // so a subclass has to set this holder on itemView itself.
        if (v == itemView) {
            notifyItemClick(null);
        }
    }

    public BaseMultiItemAdapter getAdapter() {
        return mAdapter;
    }

    public final Context getContext() {
        return mContext;
    }

    public final T getItem() {
        return mItem;
    }

    public final int getViewHolderPosition() {
        return mPosition;
    }

    public final boolean isHidden() {
        return itemView.getVisibility() == View.GONE;
    }

    public final boolean isViewRecycled() {
        return mIsViewRecycled;
    }

    protected final void notifyCustomEvent(String action, Map<String, Object> bundle) {
        if (this.mOnRvItemEventListener != null) {
            // The event is dropped without notice while no listener is set; the adapter assigns
            // the listener at bind time.
            this.mOnRvItemEventListener.onCustomEvent(action, this.itemView, getItem(), this.mPosition, this.getItemViewType(), bundle);
        }
    }

    protected final void notifyItemClick(Map<String, Object> bundle) {
        if (this.mOnRvItemEventListener != null) {
            this.mOnRvItemEventListener.onItemClick(this.itemView, this.getItem(), this.mPosition, this.getItemViewType(), bundle);
        }
    }

    protected final void notifyItemExposure(Map<String, Object> bundle) {
        if (this.mOnRvItemEventListener != null) {
            this.mOnRvItemEventListener.onItemExposure(this.itemView, this.getItem(), this.mPosition, this.getItemViewType(), bundle);
        }
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    /**
     * Subclasses that override this need to call super, or isViewRecycled stays false.
     */
    public void onViewRecycled() {
        LogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition);
        mIsViewRecycled = true;
    }

    public void setAdapter(BaseMultiItemAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        this.mOnRvItemEventListener = onRvItemEventListener;
    }

}
