package com.smart.app.jijia.xin.saveMoneyShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Root of an in-page dialog: it fills the container it is added to, which adds it without
 * layout params.
 */
public class DialogRelativeLayout extends RelativeLayout {

    public DialogRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
