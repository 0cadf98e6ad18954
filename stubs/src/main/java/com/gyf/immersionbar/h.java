// Stand-in for the ImmersionBar library's builder, under the shortened names the code calls
// (com.gyf.immersionbar.h; 3.0.0 is not served). It sets the status and navigation bar colours and
// the status bar's icon shade on the activity's window when O0() is called.
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class h {
    private final Activity activity;
    private Integer statusBarColor;
    private Integer navigationBarColor;
    private boolean statusBarDarkFont;
    private boolean transparentStatusBar;

    private h(Activity activity) {
        this.activity = activity;
    }

    /** with(activity) */
    public static h X2(Activity activity) {
        return new h(activity);
    }

    /** transparentStatusBar() */
    public h T2() {
        transparentStatusBar = true;
        return this;
    }

    /** statusBarColorInt(color) */
    public h u2(int color) {
        statusBarColor = color;
        return this;
    }

    /** statusBarDarkFont(dark) */
    public h B2(boolean dark) {
        statusBarDarkFont = dark;
        return this;
    }

    /** navigationBarColorInt(color) */
    public h l1(int color) {
        navigationBarColor = color;
        return this;
    }

    /** init(): applies the settings to the window. */
    public void O0() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (transparentStatusBar) {
            window.setStatusBarColor(0);
        } else if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = statusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
