/*
 * A plain WebView subclass; its (Context, AttributeSet) constructor lets layouts inflate it from
 * XML.
 */
package com.smart.system.commonlib.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView inside a CustomWebView's layout.
 */
public class SimpleWebView extends WebView {

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
