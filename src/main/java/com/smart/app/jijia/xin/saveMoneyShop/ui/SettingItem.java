/*
 * Inflates setting_item into itself and exposes its title view. The view sets the title text from
 * the first attribute of the SettingItem styleable given in XML.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public class SettingItem extends RelativeLayout {
    public final TextView tvTitle;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(context, R.layout.setting_item, this);

        tvTitle = findViewById(R.id.tvTitle);

        // Index 0 is the styleable's first attribute, and getString returns null when it is
        // absent. recycle() releases the array once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        String title = a.getString(0);
        tvTitle.setText(title);
        a.recycle();
    }
}
