/*
 * The calls a load-more row exposes: start loading with a text, end it with a text, and set the
 * text colour.
 */
package com.smart.system.commonlib.widget;

public interface LoadMoreUIHandler {

    void loadingMoreEnd(String text);

    void loadingMoreEnd(String text, boolean autoDismiss);

    void loadingMoreStart(String text);

    void setTextColor(int colorRes);

}
