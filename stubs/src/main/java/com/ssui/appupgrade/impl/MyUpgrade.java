// Stand-in for the maker's app-upgrade SDK (com.ssui.appupgrade.impl.MyUpgrade), which is not
// available and whose server can't be reached: a check runs with the settings it was given and
// finds no newer version.
package com.ssui.appupgrade.impl;

import android.app.Activity;
import android.view.KeyEvent;

public class MyUpgrade {

    private static final MyUpgrade INSTANCE = new MyUpgrade();

    private Activity activity;
    private boolean incUpgrade;
    private String channel;
    private String abi;
    private int checkCount;

    public static MyUpgrade getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setIsIncUpgrade(boolean incUpgrade) {
        this.incUpgrade = incUpgrade;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    /** Checks for a new version; with no upgrade server there is none, so nothing is shown. */
    public void checVersion() {
        if (activity != null) {
            checkCount++;
        }
    }

    /** No upgrade dialog is ever showing, so no key is taken. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void unInit(boolean force) {
        activity = null;
    }

    /** How many checks ran while initialised. */
    public int getCheckCount() {
        return checkCount;
    }

    public String getChannel() {
        return channel;
    }
}
