/*
 * Holds a row whose item view must itself be a TextView, because the constructor casts it; styling
 * as white 10dp text happens once here, and setMsg only swaps the text.
 */
package com.smart.system.commonlib.module.console;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = (TextView) itemView;
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    public void setMsg(String msg) {
        textView.setText(msg);
    }
}
