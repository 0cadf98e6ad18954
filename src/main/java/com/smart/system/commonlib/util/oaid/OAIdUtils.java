/*
 * The async getOaid answers with a stored OAID at once; otherwise it asks the device's OaidService
 * with a certificate, taken from Prefs if saved today or else fetched from the server. A non-empty
 * device answer is saved under Prefs OAID, which both getOaid methods read first. Every outcome
 * reaches the callback through answer.
 */
package com.smart.system.commonlib.util.oaid;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.analysis.Error;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.network.Service;
import com.smart.system.commonlib.network.ServiceUtils;
import com.smart.system.commonlib.util.MD5Util;

import oaidservice.OaidService;

/**
 * The device's OAID, stored under Prefs "oaid" once the device's OAID service has answered it.
 * The service wants the OAID SDK's certificate, which the server hands out and which is fetched
 * again on a new day.
 */
public class OAIdUtils {

    @Nullable
    public static String getOaid() {
        Context context = CommonApp.getContext();
        // Only reads Prefs and never starts a lookup, so it stays null until the async getOaid has
        // succeeded once.
        return context != null ? Prefs.get().getStringPrefs(context, Prefs.OAID, null) : null;
    }

    /**
     * Always answers on the main thread, possibly with null.
     */
    public static void getOaid(final Context context, final FnRunnable<String> cb) {
        final String oaid = context != null ? Prefs.get().getStringPrefs(context, Prefs.OAID, null) : null;
        if (oaid != null || context == null) {
            answer(cb, oaid);
            return;
        }
        String pem = Prefs.get().getStringPrefs(context, Prefs.OAID_CERT_PEM, null);
        String updateTime = Prefs.get().getStringPrefs(context, Prefs.OAID_CERT_PEM_UPDATE_TIME, null);
        String today = DateUtils.yyyyMMdd.get().format(DateUtils.getCurrentDate());
        // Dates compare as yyyyMMdd text, so a certificate saved at 23:59 is fetched again at
        // 00:01; an empty cached certificate is fetched again every time.
        if (!TextUtils.isEmpty(pem) && updateTime != null
                && today.equals(DateUtils.yyyyMMdd.get().format(DateUtils.getDate(Long.parseLong(updateTime))))) {
            askDevice(context, pem, cb);
            return;
        }
        // The held certificate's hash, or "" when none is stored, since getMD5String gives null
        // for empty text.
        String md5 = MD5Util.getMD5String(pem);
        ServiceUtils.enqueue(Service.INSTANCE.getOaidCert(context.getPackageName(), md5 != null ? md5 : ""),
                new ReqResult<JsonResult<OaidCertBean>>() {
                    @Override
                    public void onError(Error error) {
                        answer(cb, null);
                    }

                    @Override
                    public void onSuccess(JsonResult<OaidCertBean> result) {
                        // A failed code or a missing payload answers null and leaves Prefs as they
                        // were.
                        OaidCertBean bean = result != null && result.isSuccessful() ? result.getData() : null;
                        if (bean == null || TextUtils.isEmpty(bean.cert)) {
                            answer(cb, null);
                            return;
                        }
                        Prefs.get().setStringPrefs(context, Prefs.OAID_CERT_PEM, bean.cert);
                        // Stored before the device is asked, so the certificate serves the rest of
                        // the day even if no OAID comes back; the parseLong above reads these
                        // epoch millis back.
                        Prefs.get().setStringPrefs(context, Prefs.OAID_CERT_PEM_UPDATE_TIME, String.valueOf(System.currentTimeMillis()));
                        askDevice(context, bean.cert, cb);
                    }
                });
    }

    private static void askDevice(final Context context, String pem, final FnRunnable<String> cb) {
        OaidService.getOaid(context, pem, new OaidService.Callback() {
            @Override
            public void onAnswer(String oaid, String error) {
                // Empty answers are not stored, so a later call asks again; the error text is
                // dropped.
                if (TextUtils.isEmpty(oaid)) {
                    answer(cb, null);
                    return;
                }
                Prefs.get().setStringPrefs(context, Prefs.OAID, oaid);
                answer(cb, oaid);
            }
        });
    }

    private static void answer(final FnRunnable<String> cb, final String oaid) {
        // Posting puts the callback on the main thread whatever thread the network or the service
        // answers on, and defers it even on the cached path.
        ThreadUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                FnRunnable.call(cb, oaid);
            }
        });
    }
}
