/*
 * Keeps one console overlay and the log history for the whole process. println can be called from
 * any thread: it posts the text to a main-looper Handler, which adds it to the live view, if one
 * exists, and then to mAllLogs. attachToActivity creates the ConsoleView on first use, seeds it
 * with the history and moves it under the given parent. detachFromActivity only removes it from
 * its parent, so the view and the history are reused on the next attach.
 */
package com.smart.system.commonlib.module.console;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.smart.system.commonlib.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsoleManager {
    @Nullable
    private ConsoleView mConsoleView;
    private @Nullable
    Activity mAttachActivity;

    /**
     * Nothing here trims it, so it grows with every message sent.
     */
    public List<String> mAllLogs = new ArrayList<>();

    public static ConsoleManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static ConsoleManager instance = new ConsoleManager();
    }

    private ConsoleManager() {

    }

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String newLog = (String) msg.obj;
            notifyAddLog(newLog);
            mAllLogs.add(newLog);
        }
    };

    public void attachToActivity(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (activity == null) {
            return;
        }

        if (mAttachActivity == activity) {
            return;
        }

        mAttachActivity = activity;

        if (mConsoleView == null) {
            // Built from the application context rather than the activity, because this one view
            // is later re-added under other activities' parents.
            mConsoleView = new ConsoleView(activity.getApplicationContext());
            mConsoleView.setData(mAllLogs);
        }

        //保证 mConsoleView 只被一个View包含
        ViewUtils.removeFromParent(mConsoleView);
        parent.addView(mConsoleView, layoutParams);
    }

    public void detachFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (mAttachActivity != activity) {
            return;
        }

        mAttachActivity = null;
        ViewUtils.removeFromParent(mConsoleView);
    }

    public boolean isAttached(Activity activity) {
        return activity != null && mAttachActivity == activity;
    }

    public void notifyAddLog(String newLog) {
        if (mConsoleView != null) {
            mConsoleView.addData(newLog);
        }
    }

    public void println(String msg) {
        // Sending through the Handler moves the list and view updates onto the main thread, in the
        // order the messages were sent.
        Message message = new Message();
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
