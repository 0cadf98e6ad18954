/*
 * RecyclerView adapter over its own list of strings, each shown in a TextView row built in code,
 * full width with a 3dp top margin. addData appends one message and notifies only that insertion;
 * setData replaces every row.
 */
package com.smart.system.commonlib.module.console;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

    private List<String> mData = new ArrayList<>();

    public MyAdapter() {

    }

    public void addData(@Nullable String msg) {
        // Null or empty messages are dropped, so the row count can be smaller than the number of
        // messages sent.
        if (!TextUtils.isEmpty(msg)) {
            mData.add(msg);
            notifyItemInserted(mData.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(@Nullable List<String> data) {
        // A null or empty list is ignored rather than clearing the rows, so setData never empties
        // the adapter; a non-empty list is copied, and later changes to the caller's list are not
        // seen.
        if (!CommonUtils.isEmptyCollection(data)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.setMsg(mData.get(position));
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        TextView textView = new TextView(viewGroup.getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ViewUtils.dp2px(viewGroup.getContext(), 3);
        textView.setLayoutParams(layoutParams);
        return new ViewHolder(textView);
    }
}
