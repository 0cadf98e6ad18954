/*
 * A worker thread checks for the pid's /proc entry every POLL_MS until it disappears, MAX_WAIT_MS
 * passes or the thread is interrupted. Then the main thread starts the launch page and stops this
 * start request.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;

import java.io.File;

/**
 * Runs in its own process: waits until the app process given by the "pid" extra has ended, then
 * starts the launch page again and stops itself.
 */
public class RestartService extends Service {
    private static final String TAG = "RestartService";
    private static final long POLL_MS = 100;
    private static final long MAX_WAIT_MS = 5000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or extra gives -1, which skips the wait and restarts at once.
        final int pid = intent != null ? intent.getIntExtra("pid", -1) : -1;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            long waited = 0;
            // With 100 ms steps the loop runs at most 50 times, so the restart comes within about
            // 5 s even if the old process lingers.
            while (pid > 0 && new File("/proc/" + pid).exists() && waited < MAX_WAIT_MS) {
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    break;
                }
                waited += POLL_MS;
            }
            DebugLogUtil.debug(TAG, "process " + pid + " ended after " + waited + "ms, restarting");
            mainHandler.post(() -> {
                CommonUtils.startLaunchActivity(RestartService.this);
                stopSelf(startId);
            });
        }, TAG).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
