/*
 * A RecyclerView adapter that lays out its rows as header views first, then data items, then one
 * trailing load-more row when load-more is enabled and there is data. Subclasses supply item view
 * types and holders through getViewType and onItemCreateViewHolder. getItemViewType and
 * onCreateViewHolder map header keys and the load-more type to built-in holders, and fall back to
 * a zero-height Space for anything else. toAdapterPosition and toDataPosition convert between the
 * two index spaces. Created holders are kept for onDestroy, and bound holders are kept for onPause
 * and onResume. notifyItemChanged(Object) and removeItem do nothing until setRecyclerView has been
 * called.
 */
package com.smart.system.commonlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {

    /**
     * A header's view type is this base plus its insertion index, so the first header gets 100000
     * and the second 100001; subclass view types must not collide with these or with the load-more
     * type.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_LOAD_MORE = 200000;

    protected String TAG = BaseMultiItemAdapter.class.getSimpleName();
    private final boolean mSupportLoadMore;
    protected List<Object> mData = new ArrayList<>();
    /**
     * Holders that are bound and not yet recycled; these are the only ones onPause and onResume
     * reach.
     */
    protected List<BaseViewHolder<Object>> mAddedViewHolders = new ArrayList<>();
    /**
     * Every holder ever created, kept until onDestroy so that each one gets its onDestroy call.
     */
    protected List<BaseViewHolder<Object>> mAllViewHolders = new ArrayList<>();
    /**
     * Keys are header view types added in increasing order, so keyAt(position) yields the type of
     * the header at that position.
     */
    private SparseArray<View> mHeaderViews = new SparseArray<>();
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected RecyclerView mRecyclerView;
    private OnRvItemEventListener mOnRvItemEventListener;
    private LoadMoreView mLoadMoreView;

    public BaseMultiItemAdapter(Context context) {
        this(context, false);
    }

    public BaseMultiItemAdapter(Context context, boolean supportLoadMore) {
        this.TAG = BaseMultiItemAdapter.class.getSimpleName();
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        mSupportLoadMore = supportLoadMore;
        if (mSupportLoadMore) {
            // A single LoadMoreView serves as the item view of the load-more holder and is handed
            // out by getLoadMoreUIHandler.
            mLoadMoreView = new LoadMoreView(mContext);
            mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void addData(@Nullable List<?> data) {
        LogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmptyCollection(data)) {
            // New rows start after the headers and the existing data; for example, 2 headers and 5
            // items put the first new row at 7.
            int orgSize = mData.size() + getHeadersCount();
            int count = data.size();
            mData.addAll(data);
            // The first items also bring the load-more row, which follows them.
            notifyItemRangeInserted(orgSize, mSupportLoadMore && mData.size() == count ? count + 1 : count);
        }
    }

    public void addHeaderView(View view) {
        // Nothing is notified here, so the RecyclerView only sees a new header after a later
        // refresh.
        mHeaderViews.put(BASE_ITEM_TYPE_HEADER + mHeaderViews.size(), view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearAllData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public final List<Object> getData() {
        return mData;
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        // With load-more on, 2 headers and 5 items give 5 + 1 + 2 = 8 rows; with no items the
        // load-more row is left out and the count is just the 2 headers.
        int count;
        if (mSupportLoadMore) {
            count = mData.size();
            if (count > 0) {
                count++;
            }
            count += getHeadersCount();
        } else {
            count = mData.size() + getHeadersCount();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int headersCount = getHeadersCount();
        final int dataSize = mData.size();
        final int fixSize = dataSize + headersCount;
        // Positions below headersCount are headers, those below fixSize are data, and anything
        // past that can only be the load-more row counted by getItemCount.
        if (position < headersCount) {
            return mHeaderViews.keyAt(position);
        } else if (position < fixSize) {
            return getViewType(position - headersCount);
        } else {
            return BASE_ITEM_TYPE_LOAD_MORE;
        }
    }

    /**
     * Every data item defaults to type -1, which, with onItemCreateViewHolder returning null by
     * default, produces zero-height Space rows.
     */
    protected int getViewType(int dataPosition) {
        return -1;
    }

    /**
     * Null when the adapter was built without load-more support.
     */
    public LoadMoreUIHandler getLoadMoreUIHandler() {
        return mLoadMoreView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void notifyItemChanged(@Nullable Object item) {
        LogUtil.d(TAG, "notifyItemChanged item:" + item);
        if (item != null && mRecyclerView != null) {
            // indexOf matches by equals, so only the first equal item is refreshed.
            int dataPosition = mData.indexOf(item);
            LogUtil.d(TAG, "notifyItemChanged index:" + dataPosition);
            if (dataPosition != -1) {
                // RecyclerView rejects change notifications while it computes layout, so the call
                // is retried 200 ms later and the item is looked up again then.
                if (mRecyclerView.isComputingLayout()) {
                    mRecyclerView.postDelayed(() -> notifyItemChanged(item), 200);
                } else {
                    int adapterPosition = toAdapterPosition(dataPosition);
                    notifyItemChanged(adapterPosition);
                }
            }
        }
    }

    public void onDestroy() {
        for (int i = 0; i < mAllViewHolders.size(); i++) {
            mAllViewHolders.get(i).onDestroy();
        }
        mAllViewHolders.clear();
    }

    protected void onItemBindViewHolder(@NonNull BaseViewHolder<Object> holder, Object item, int index) {
        holder.onBindViewHolder(item, index);
    }

    protected BaseViewHolder<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void onPause() {
        for (int i = 0; i < mAddedViewHolders.size(); i++) {
            mAddedViewHolders.get(i).onPause();
        }
    }

    public void onResume() {
        for (int i = 0; i < mAddedViewHolders.size(); i++) {
            mAddedViewHolders.get(i).onResume();
        }
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }

    public final void removeItem(@Nullable Object item) {
        LogUtil.d(TAG, "removeItem item:" + item);
        if (item != null && mRecyclerView != null) {
            int dataPosition = mData.indexOf(item);
            LogUtil.d(TAG, "removeItem index:" + dataPosition);
            if (dataPosition != -1) {
                if (mRecyclerView.isComputingLayout()) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeItem(item);
                        }
                    }, 200);
                } else {
                    // remove(Object) drops the first equal element, which is the same index that
                    // indexOf found above.
                    mData.remove(item);
                    int adapterPosition = toAdapterPosition(dataPosition);
                    // Removing the last item also drops the load-more row, which follows it.
                    notifyItemRangeRemoved(adapterPosition, mSupportLoadMore && mData.isEmpty() ? 2 : 1);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable List<?> data) {
        LogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        // Replaces the whole list and redraws every row, headers and load-more row included.
        mData.clear();
        CommonUtils.addAll(mData, data);
        notifyDataSetChanged();
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        this.mOnRvItemEventListener = onRvItemEventListener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public int toAdapterPosition(int dataPosition) {
        return dataPosition + getHeadersCount();
    }

    public int toDataPosition(int adapterPosition) {
        // Returns -1 when there is no data or for the trailing load-more row, and otherwise
        // subtracts the headers; header positions therefore come out negative, for example
        // position 1 with 2 headers gives -1.
        int headerCount = getHeadersCount();
        int dataSize = mData.size();
        int realPosition = adapterPosition;
        int itemCount = getItemCount();
        if (dataSize == 0) {
            realPosition = -1;
        } else if (mSupportLoadMore && realPosition == itemCount - 1) {
            realPosition = -1;
        } else {
            realPosition -= headerCount;
        }
        return realPosition;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Marks the holder as bound so the pause and resume calls reach it; onViewRecycled takes
        // it out again.
        CommonUtils.addIfNotExist(mAddedViewHolders, holder);

        // Adapter and listener are set again on every bind, so a reused holder always reports to
        // the current listener.
        holder.setAdapter(this);
        holder.setOnRvItemEventListener(mOnRvItemEventListener);

        int realPosition = toDataPosition(position);
        // The item is looked up by data index, and only a non-null item is bound, so header and
        // load-more rows get no item.
        Object item = CommonUtils.getListIndex(mData, realPosition);
        if (item != null) {
            onItemBindViewHolder(holder, item, realPosition);
        }
    }

    @NonNull
    @Override
    public final BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<Object> viewHolder = null;
        View view = mHeaderViews.get(viewType);

        // The subclass gets the first chance at every view type, header and load-more types
        // included; only a null result falls back to the built-in holders.
        viewHolder = onItemCreateViewHolder(parent, viewType);

        if (viewHolder == null) {
            if (view != null) {
                viewHolder = new BaseViewHolder<>(mContext, view);
            } else if (viewType == BASE_ITEM_TYPE_LOAD_MORE) {
                viewHolder = new BaseViewHolder<>(mContext, mLoadMoreView);
            } else {
                // An unrecognised type still gets a holder, here an invisible zero-height row.
                Space space = new Space(mContext);
                space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                viewHolder = new BaseViewHolder<>(mContext, space);
            }
        }

        // Kept so that onDestroy can reach every holder, including those no longer bound.
        mAllViewHolders.add(viewHolder);

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<Object> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<Object> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<Object> holder) {
        super.onViewRecycled(holder);
        // The holder is no longer bound, so it is dropped from the pause and resume list before
        // its own recycle hook runs.
        mAddedViewHolders.remove(holder);
        holder.onViewRecycled();
    }

}
