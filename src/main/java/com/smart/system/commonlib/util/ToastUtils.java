/*
 * Shows a toast with a custom inflated view. The view gets a rounded-corner background and is
 * placed centred, 60dp down from the centre.
 */
package com.smart.system.commonlib.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.databinding.CommonlibToastViewBinding;

public class ToastUtils {
    private ToastUtils() {

    }

    /**
     * A new Toast and view binding are created on every call, so nothing is shared between toasts.
     */
    public static void show(Context context, String tips, int duration) {
        Toast toast = new Toast(context);
        CommonlibToastViewBinding viewBinding = CommonlibToastViewBinding.inflate(LayoutInflater.from(context));
        DrawableCreater.obtain(context).setCornerRadiusDp(8).setColorInt(0xb3000000).toBackground(viewBinding.getRoot());
        viewBinding.text.setText(tips);
        toast.setView(viewBinding.getRoot());
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, ViewUtils.dp2px(context, 60));
        toast.show();
    }


}
