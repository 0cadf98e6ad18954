/*
 * A collapsible log panel: a button shows or hides the list and switches its own label, and a
 * RecyclerView backed by MyAdapter shows one row per message. Both backgrounds are drawn in code
 * with DrawableCreater. ConsoleManager seeds the panel once through setData and then streams each
 * new line through addData; both calls scroll to the last row.
 */
package com.smart.system.commonlib.module.console;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.databinding.CommonlibConsoleViewBinding;
import com.smart.system.commonlib.util.DrawableCreater;

import java.util.List;

public class ConsoleView extends FrameLayout implements View.OnClickListener {

    private CommonlibConsoleViewBinding mBinding;
    private MyAdapter mMyAdapter;

    public ConsoleView(@NonNull Context context) {
        this(context, null);
    }

    public ConsoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the inflated layout directly inside the FrameLayout.
        mBinding = CommonlibConsoleViewBinding.inflate(LayoutInflater.from(context), this);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        DrawableCreater.obtain(context)
                .setCornerRadiusDp(4)
                .setColorInt(Color.TRANSPARENT)
                .setStrokeWidth(ViewUtils.dp2px(context, 2))
                .setStrokeColor(Color.BLUE)
                .toBackground(mBinding.btn);
        mBinding.btn.setText("收起");
        mBinding.btn.setOnClickListener(this);

        mBinding.recyclerView.setAdapter(mMyAdapter = new MyAdapter());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mBinding.recyclerView.setScrollBarStyle(RecyclerView.SCROLLBARS_INSIDE_OVERLAY);

        DrawableCreater.obtain(context)
                .setColorInt(0x7e000000)
                .setStrokeWidth(ViewUtils.dp2px(context, 2))
                .setStrokeColor(Color.RED).toBackground(mBinding.recyclerView);
    }

    @Override
    public void onClick(View v) {
        // The branch reads the list's current visibility, so the label follows the real state;
        // GONE also gives up the list's space in the layout.
        if (mBinding.recyclerView.getVisibility() == View.VISIBLE) {
            mBinding.recyclerView.setVisibility(GONE);
            mBinding.btn.setText("展开");
        } else {
            mBinding.recyclerView.setVisibility(VISIBLE);
            mBinding.btn.setText("收起");
        }
    }

    public void addData(String newLog) {
        mMyAdapter.addData(newLog);
        // getItemCount() - 1 is the row just inserted. If the adapter dropped an empty message,
        // this scrolls to the existing last row; with no rows the target is -1.
        mBinding.recyclerView.scrollToPosition(mMyAdapter.getItemCount() - 1);
    }

    public void setData(List<String> data) {
        // The adapter copies the list, so later lines reach the view only through addData.
        mMyAdapter.setData(data);
        mBinding.recyclerView.scrollToPosition(mMyAdapter.getItemCount() - 1);
    }
}
