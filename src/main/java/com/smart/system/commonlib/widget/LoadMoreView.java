/*
 * A centred horizontal row with a progress bar and a message, inflated through a view binding,
 * that implements LoadMoreUIHandler. loadingMoreStart shows both and restores the message, while
 * loadingMoreEnd hides the progress bar and can fade the message out. BaseMultiItemAdapter uses
 * one instance as its load-more row.
 */
package com.smart.system.commonlib.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.databinding.CommonlibLoadMoreBinding;
import com.smart.system.commonlib.util.LogUtil;

public class LoadMoreView extends LinearLayout implements LoadMoreUIHandler {

    private CommonlibLoadMoreBinding mBinding;

    public LoadMoreView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The minimum height comes from a dimension resource, so the row keeps its size even when
        // the message is gone.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.commonlib_loadMore_height));

        LayoutInflater inflater = LayoutInflater.from(context);
        mBinding = CommonlibLoadMoreBinding.inflate(inflater, this);
    }

    @Override
    public void loadingMoreEnd(String text, boolean autoDismiss) {
        LogUtil.d("LoadMoreView", "loadingMoreEnd %s, autoDismiss:%s", text, autoDismiss);
        mBinding.progressBar.setVisibility(View.GONE);
        mBinding.tvMsg.setText(text);
        if (autoDismiss) {
            // With autoDismiss the text stays for 2 s, fades over 200 ms and is then set to GONE.
            mBinding.tvMsg.animate().alpha(0f).setDuration(200).setStartDelay(2000).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mBinding.tvMsg.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    @Override
    public void loadingMoreEnd(String text) {
        loadingMoreEnd(text, false);
    }

    @Override
    public void loadingMoreStart(String text) {
        LogUtil.d("LoadMoreView", "loadingMoreStart %s", text);
        mBinding.progressBar.setVisibility(View.VISIBLE);
        // Cancelling a pending fade and restoring visibility and alpha keeps an earlier
        // autoDismiss from hiding the new message.
        mBinding.tvMsg.animate().cancel();
        mBinding.tvMsg.setVisibility(View.VISIBLE);
        mBinding.tvMsg.setText(text);
        mBinding.tvMsg.setAlpha(1f);
    }

    @Override
    public void setTextColor(int colorRes) {
        // Takes a colour resource id, not a colour value; ContextCompat resolves it for the
        // current context.
        mBinding.tvMsg.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

}
