/*
 * Holds one process-wide CommonApp, created lazily by the holder class, which keeps the
 * Application and channel string given to init, and exposes that Application as a static Context.
 * getContext returns null until init has run. init also registers the application with
 * ActivityLifecycleManager. The test-environment flag is static and separate from init.
 */
package com.smart.system.commonlib;

import android.app.Application;
import android.content.Context;

public class CommonApp {

    private static boolean sTestEnv = false;

    private Application application;

    private String channel;

    public static Context getContext() {
        return CommonApp.getInstance().getApplication();
    }

    public static boolean isTestENV() {
        return sTestEnv;
    }

    public static void setTestENV(boolean testENV) {
        sTestEnv = testENV;
    }

    private static class SingletonHolder {
        private static final CommonApp sInstance = new CommonApp();
    }

    public static CommonApp getInstance() {
        return SingletonHolder.sInstance;
    }

    public void init(Application application, String channel) {
        this.channel = channel;
        this.application = application;
        ActivityLifecycleManager.getInstance().register(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getChannel() {
        return channel;
    }
}
