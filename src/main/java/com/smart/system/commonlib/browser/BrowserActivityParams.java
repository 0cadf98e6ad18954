/*
 * Collects what a browser page is to show. It is built from obtain() with setters that each return
 * this, so calls chain, and it is read back through plain getters. Being Serializable, all its
 * fields must serialize; they are strings, primitives, boxed Integers and a HashMap. The Integer
 * fields use null for "not set", while statusBarColorInt and statusBarDarkFont always hold a
 * value.
 */
package com.smart.system.commonlib.browser;

import android.graphics.Color;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What BrowserActivity shows and loads. It travels as a Serializable intent extra. Colours left
 * null keep the layout's own; the status bar is white with dark icons unless set.
 */
public class BrowserActivityParams implements Serializable {
    private String url;
    private String title;
    private int statusBarColorInt = Color.WHITE;
    private boolean statusBarDarkFont = true;
    /**
     * Boxed like the colour fields, so null stands for not set and readers must check before
     * unboxing.
     */
    private Integer textZoom;
    private String postData;
    /**
     * Never null: it starts empty, setHttpHeaders turns null into an empty map, and
     * deserialization restores the non-null map that was written.
     */
    private HashMap<String, String> httpHeaders = new HashMap<>();
    private Integer actionBarTitleColorInt;
    private Integer actionBarBgColorInt;
    private Integer btnBackColorInt;
    private String userAgentString;

    /**
     * Each call makes a fresh instance with the defaults above; nothing is pooled or reused.
     */
    public static BrowserActivityParams obtain() {
        return new BrowserActivityParams();
    }

    public String getUrl() {
        return url;
    }

    public BrowserActivityParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BrowserActivityParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getStatusBarColorInt() {
        return statusBarColorInt;
    }

    public BrowserActivityParams setStatusBarColorInt(int statusBarColorInt) {
        this.statusBarColorInt = statusBarColorInt;
        return this;
    }

    public boolean getStatusBarDarkFont() {
        return statusBarDarkFont;
    }

    public BrowserActivityParams setStatusBarDarkFont(boolean statusBarDarkFont) {
        this.statusBarDarkFont = statusBarDarkFont;
        return this;
    }

    public Integer getTextZoom() {
        return textZoom;
    }

    public BrowserActivityParams setTextZoom(Integer textZoom) {
        this.textZoom = textZoom;
        return this;
    }

    public String getPostData() {
        return postData;
    }

    public BrowserActivityParams setPostData(String postData) {
        this.postData = postData;
        return this;
    }

    /**
     * Returns the live map, so a caller that changes it changes these params too.
     */
    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public BrowserActivityParams setHttpHeaders(Map<String, String> httpHeaders) {
        // Copies the map, so later changes to the caller's map don't reach these params. The copy
        // is always a HashMap whatever type came in, which keeps the field serializable.
        this.httpHeaders = httpHeaders != null ? new HashMap<>(httpHeaders) : new HashMap<String, String>();
        return this;
    }

    public Integer getActionBarTitleColorInt() {
        return actionBarTitleColorInt;
    }

    public BrowserActivityParams setActionBarTitleColorInt(Integer actionBarTitleColorInt) {
        this.actionBarTitleColorInt = actionBarTitleColorInt;
        return this;
    }

    public Integer getActionBarBgColorInt() {
        return actionBarBgColorInt;
    }

    public BrowserActivityParams setActionBarBgColorInt(Integer actionBarBgColorInt) {
        this.actionBarBgColorInt = actionBarBgColorInt;
        return this;
    }

    public Integer getBtnBackColorInt() {
        return btnBackColorInt;
    }

    public BrowserActivityParams setBtnBackColorInt(Integer btnBackColorInt) {
        this.btnBackColorInt = btnBackColorInt;
        return this;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public BrowserActivityParams setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
        return this;
    }
}
