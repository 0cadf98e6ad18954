/*
 * Keeps one cached login record for the library and fills it either from a network login request
 * or from the host app. getLoginInfo answers from the cache when it can; otherwise it queues the
 * caller in mCallbacks and starts a ReqTask only if none is running, and that task's result is
 * saved to Prefs and handed to every queued callback. In external mode, set by setFromExternal, no
 * request is made and queued callers wait for setLoginInfoFromExternal. init reads the mode flag
 * when it runs, so setFromExternal must come first to take effect there.
 */
package com.smart.system.commonlib.data;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.analysis.InfoCodeFactory;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.bean.UniqueId;
import com.smart.system.commonlib.network.Constants;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.network.Service;
import com.smart.system.commonlib.network.ServiceUtils;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.MD5Util;
import com.smart.system.commonlib.util.oaid.OAIdUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LoginInfoModel {
    static final String TAG = "LoginInfoModel";

    private final ArrayList<FnRunnable<LoginInfoBean>> mCallbacks = new ArrayList<>();
    /**
     * Non-null only while a request is in flight; this is what stops a second getLoginInfo call
     * from starting another request.
     */
    private ReqTask mReqTask;
    private LoginInfoBean mLoginInfo;
    /**
     * When true, data arrives only through setLoginInfoFromExternal and re-login goes to
     * mLoginRetryCallback.
     */
    private boolean mIsFromExternal = false;
    private LoginRetryCallback mLoginRetryCallback;

    /**
     * Iterates a copy so a callback that changes cbs cannot cause a
     * ConcurrentModificationException. The list is emptied before the callbacks run, so one that
     * a callback queues again waits for the next result.
     */
    private void notifyCb(ArrayList<FnRunnable<LoginInfoBean>> cbs, LoginInfoBean info) {
        final ArrayList<FnRunnable<LoginInfoBean>> callbackList = new ArrayList<>(cbs);
        cbs.clear();
        for (FnRunnable<LoginInfoBean> cb : callbackList) {
            FnRunnable.call(cb, info);
        }
        callbackList.clear();
    }

    /**
     * Without isRefresh, a cached record is returned at once; otherwise cb is queued. For example,
     * three refresh calls made while one request runs all queue, and the single response reaches
     * all three.
     */
    public synchronized void getLoginInfo(boolean isRefresh, @Nullable FnRunnable<LoginInfoBean> cb) {
        Context context = CommonApp.getInstance().getApplication();
        LogUtil.d(TAG, "getLoginInfo forceRefresh[%s], mIsFromExternal[%s] %s",  isRefresh, mIsFromExternal, mLoginInfo);
        if (!isRefresh && mLoginInfo != null) {
            FnRunnable.call(cb, mLoginInfo);
            return;
        }

        // Queued before the mode and in-flight checks, so the caller is served by whichever source
        // fills the value next.
        CommonUtils.addIfNotExist(mCallbacks, cb);

        if (mIsFromExternal) {
            LogUtil.d(TAG, "getLoginInfo 需要从外部获取，正等待外部调用 setLoginInfoFromExternal 函数赋值...");
            return;
        }

        if (mReqTask != null) {
            LogUtil.d(TAG, "getLoginInfo 正在请求...");
            return;
        }

        LogUtil.d(TAG, "getLoginInfo 开始请求...");
        mReqTask = new ReqTask();
        mReqTask.req(new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(@Nullable LoginInfoBean bean) {
                LogUtil.d(TAG, "getLoginInfo 结束请求... %s", bean);
                // Cleared before notifying, so a callback that calls getLoginInfo again can start
                // a fresh request.
                mReqTask = null;
                if (bean != null) {
                    mLoginInfo = bean;
                    Prefs.get().setJson(context, Prefs.LOGIN_INFO, bean);
                }
                // When the request fails (bean is null), waiters get the previous cached record,
                // which may itself be null.
                notifyCb(mCallbacks, mLoginInfo);
            }
        });
    }

    /**
     * 初始化方法
     * 若 isFromExternal 为 true，则不做处理，需要外部调用 {@link #setLoginInfoFromExternal(LoginInfoBean)} 赋值给 mLoginInfo
     * 若 isFromExternal 为 false，loginInfo 直接从本地取，本地没有时发起请求
     */
    public void init() {
        if (mIsFromExternal) {
            return;
        }

        Application application = CommonApp.getInstance().getApplication();
        // Restores the record that getLoginInfo saves under Prefs.LOGIN_INFO after a successful
        // request.
        final String loginInfoJson = Prefs.get().getStringPrefs(application, Prefs.LOGIN_INFO, null);
        final LoginInfoBean loginInfo = GsonUtils.fromJsonSafely(loginInfoJson, LoginInfoBean.class);
        LogUtil.d(TAG, "init 本地 loginInfoJson:" + loginInfoJson);
        mLoginInfo = loginInfo;
        // A request is started at start-up only when nothing was restored; a restored record is
        // used as is until a re-login replaces it.
        if (loginInfo == null) {
            getLoginInfo(false, null);
        }
    }

    /**
     * True from the start of a re-login until its result is delivered; calls made meanwhile only
     * queue their callback.
     */
    private boolean mIsLoginRequest = false;

    private final ArrayList<FnRunnable<LoginInfoBean>> mReLoginCallbacks = new ArrayList<>();

    /**
     * Only the first caller starts work. In external mode it asks mLoginRetryCallback and stores
     * the answer through setLoginInfoFromExternal, which also flushes mCallbacks. In internal mode
     * it forces getLoginInfo to refetch.
     */
    public synchronized void reLoginWhenTokenExpired(FnRunnable<LoginInfoBean> cb) {
        CommonUtils.addIfNotExist(mReLoginCallbacks, cb);

        if (mIsLoginRequest) {
            LogUtil.d(TAG, "reLoginWhenTokenExpired 正在请求... return!!!");
            return;
        }
        mIsLoginRequest = true;

        LogUtil.d(TAG, "reLoginWhenTokenExpired userId过期了需要重新%s获取...", mIsFromExternal ? "从外部" : "从内部");
        if (mIsFromExternal) {
            mLoginRetryCallback.reLogin(new FnRunnable<LoginInfoBean>() {
                @Override
                public void call(LoginInfoBean loginInfoBean) {
                    LogUtil.d(TAG, "reLoginWhenTokenExpired userId过期了重新从外部获取完成 %s", loginInfoBean);
                    setLoginInfoFromExternal(loginInfoBean);
                    // Passes mLoginInfo, not loginInfoBean, so a null answer gives waiters the
                    // previous record.
                    notifyCb(mReLoginCallbacks, mLoginInfo);
                    mIsLoginRequest = false;
                }
            });
        } else {
            getLoginInfo(true, new FnRunnable<LoginInfoBean>() {
                @Override
                public void call(LoginInfoBean loginInfoBean) {
                    LogUtil.d(TAG, "reLoginWhenTokenExpired userId过期了重新从内部获取完成");
                    notifyCb(mReLoginCallbacks, mLoginInfo);
                    mIsLoginRequest = false;
                }
            });
        }
    }

    public void setFromExternal(boolean isFromExternal, LoginRetryCallback loginRetryCallback) {
        // External mode needs a retry callback, because reLoginWhenTokenExpired calls it without
        // checking for null.
        if (isFromExternal && loginRetryCallback == null) {
            throw new IllegalArgumentException("LoginRetryCallback 不能为 null");
        }
        mIsFromExternal = isFromExternal;
        mLoginRetryCallback = loginRetryCallback;
    }

    public void setLoginInfoFromExternal(LoginInfoBean loginInfoBean) {
        LogUtil.d(TAG, "setLoginInfoFromExternal 从外部赋值 %s", loginInfoBean);
        // A null value is ignored, so neither the cache nor the waiting callers change.
        if (loginInfoBean != null) {
            this.mLoginInfo = loginInfoBean;
            notifyCb(mCallbacks, mLoginInfo);
        }
    }

    /**
     * Blocks on a latch until the callback form delivers, then returns the record. It returns null
     * if interrupted first. It holds this object's lock for the whole wait, so other synchronized
     * calls block until it returns.
     */
    @WorkerThread
    public synchronized LoginInfoBean reLoginWhenTokenExpired() {
        final LoginInfoBean[] ret = new LoginInfoBean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        reLoginWhenTokenExpired(new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean bean) {
                ret[0] = bean;
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.d(TAG, "reLoginWhenTokenExpired", e);
        }
        return ret[0];
    }

    /**
     * Returns the cache without fetching; null until init, a request or an external value fills
     * it.
     */
    @Nullable
    public LoginInfoBean getLoginInfo() {
        return mLoginInfo;
    }

    /**
     * Waits for the OAID lookup, then sends MD5 hashes of the OAID, IMEI and Android ID with the
     * common query. cb receives the server data on success and null on any failure.
     */
    private static class ReqTask {
        public void req(final FnRunnable<LoginInfoBean> cb) {

            OAIdUtils.getOaid(CommonApp.getContext(), new FnRunnable<String>() {
                @Override
                public void call(String oaid) {
                    UniqueId uniqueId = DeviceUtils.getUniqueId(CommonApp.getContext());

                    ServiceUtils.enqueue(Service.INSTANCE.login(
                            MD5Util.getMD5String(uniqueId.oaid),
                            MD5Util.getMD5String(uniqueId.imei),
                            MD5Util.getMD5String(uniqueId.androidId),
                            Constants.getBaseQuery()
                    ), new ReqResult< JsonResult<LoginInfoBean> >() {

                        @Override
                        public void onSuccess(JsonResult<LoginInfoBean> jsonResult) {
                            // A response that arrives but is not marked successful is routed to
                            // onError, so cb sees the same null as for a transport failure.
                            if (jsonResult.isSuccessful()) {
                                FnRunnable.call(cb, jsonResult.getData());
                            } else {
                                onError(InfoCodeFactory.createCodeError(jsonResult.code));
                            }
                        }

                        @Override
                        public void onError(com.smart.system.commonlib.analysis.Error error) {
                            FnRunnable.call(cb, null);
                        }
                    });
                }
            });
        }
    }
}
