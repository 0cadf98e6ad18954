/*
 * Keeps one typed config object for a subclass, and listeners can be told when it changes. The
 * constructor parses the subclass's built-in JSON and marks it as default, so the object is never
 * null. init runs once: it loads the encrypted copy from prefs and picks a reason to refetch
 * (first, appVerChanged, dateChanged or expired). requestConfigInfoAsync fetches from the server,
 * stamps the request date, time and app version, encrypts the result and saves it. Each completion
 * replaces the bean only when data came back, clears mIsRequesting and notifies listeners.
 * getConfigInfoBean returns the current config, starts a request, or joins one already running
 * through a one-shot listener.
 */
package com.smart.system.commonlib.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.DataCache;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.GsonUtils;
import com.smart.system.commonlib.Prefs;
import com.smart.system.commonlib.analysis.Error;
import com.smart.system.commonlib.analysis.InfoCode;
import com.smart.system.commonlib.analysis.InfoCodeFactory;
import com.smart.system.commonlib.analysis.StatsUtils;
import com.smart.system.commonlib.bean.Result;
import com.smart.system.commonlib.network.Constants;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.network.Service;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.commonlib.util.SecretUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** 公共配置信息模块基类 */
public abstract class BaseConfigInfoModel<T extends BaseConfigInfoBean> {

    private static String TAG = "BaseConfigInfoModel";
    /**
     * Codes passed to ConfigGetCallback.onResult; CODE_SUCCESS is also compared with the server's
     * response code.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NET_DISABLE = 1;

    /**
     * Makes init a one-time action per instance; a second call returns at once.
     */
    private boolean mInit = false;
    private ArrayList<OnConfigChangedListener<T>> mOnChangedListeners = new ArrayList<>();

    /**
     * True from the moment a request is started until its completion callback runs;
     * getConfigInfoBean uses it to join a running request instead of starting another.
     */
    private boolean mIsRequesting;
    /** 配置信息 */
    protected T mConfigInfoBean;

    /**
     * Calls the abstract getDefaultJson and getTypeOfT before subclass field initializers have
     * run, so their implementations must not rely on subclass fields. An unparseable default
     * throws here.
     */
    public BaseConfigInfoModel() {
        T bean = GsonUtils.fromJsonSafely(getDefaultJson(), getTypeOfT());
        if (bean == null) {
            throw new IllegalArgumentException("内置配置信息解析失败");
        }
        bean.setDefault(true);
        mConfigInfoBean = bean;
        LogUtil.d(TAG, "内置配置信息 %s", bean);
    }

    @NonNull
    public T getConfigInfoBean() {
        return mConfigInfoBean;
    }

    /** 读取本地保存的配置信息 */
    protected String getStringPrefs(Context context) {
        // Returns null when nothing has been saved yet.
        return Prefs.get().getStringPrefs(context, Prefs.CONFIG_INFO, null);
    }

    /** 保存配置信息到本地 */
    protected void setStringPrefs(Context context, String value) {
        Prefs.get().setStringPrefs(context, Prefs.CONFIG_INFO, value);
    }

    /** 请求名 */
    protected String getRequestName() {
        return "app_base_config";
    }

    /** 提供网络请求数据, 延时返回 */
    protected void getConfigInfoFromServer(Context context, final ReqResult<JsonResult<JsonObject>> cb) {
        String md5PackageName = DataCache.getMd5PackageName(context);
        // enqueue returns at once; cb is called later, when the request finishes.
        Service.INSTANCE.getConfigInfo(md5PackageName, Constants.getBaseQuery()).enqueue(cb);
    }
    /** 用户请求信息间隔 每个日期不变的情况下，请求间隔时间大于该值时,超过该值后执行重新拉取 */
    protected long getRefreshTimeInterval() {
        // 12 hours, which is 43,200,000 ms; an override returning 0 or less turns off the
        // "expired" check in init.
        return 12 * 60 * 60 * 1000;
    }
    /** 获取JSON数据 */
    protected abstract String getDefaultJson();

    protected abstract Type getTypeOfT();

    private void notifyCfgChanged(T bean) {
        // Iterates a copy because the one-shot listeners in getConfigInfoBean remove themselves
        // inside onChanged, which would break iteration over the live list.
        ArrayList<OnConfigChangedListener<T>> tmpListener = new ArrayList<>(mOnChangedListeners);
        LogUtil.d(TAG, "notifyCfgChanged<start> mCfgChangedListeners: %d", tmpListener.size());
        for (OnConfigChangedListener<T> listener : tmpListener) {
            listener.onChanged(bean);
        }
        tmpListener.clear();
        LogUtil.d(TAG, "notifyCfgChanged<end> mCfgChangedListeners: %d", tmpListener.size());
    }

    public synchronized void init(Context context) {
        if (mInit) {
            return ;
        }
        mInit = true;
        String md5PackageName = DataCache.getMd5PackageName(context);
        String cfgJson = getStringPrefs(context);
        // Uses the same MD5 package-name key that requestConfigInfoAsync encrypts with.
        cfgJson = SecretUtils.decrypt(cfgJson, md5PackageName);
        final T localCfg = GsonUtils.fromJsonSafely(cfgJson, getTypeOfT());
        long curTime = System.currentTimeMillis();
        String curVersion = DataCache.getAppVersion(context);
        String curDate = DateUtils.yyyyMMdd.get().format(DateUtils.getCurrentDate());
        LogUtil.d(TAG, "init cfgJson %s", cfgJson);
        LogUtil.d(TAG, "init curDate[%s], curVersion[%s] local config %s", curDate, curVersion, localCfg);
        // A stored server config replaces the built-in default right away, even if a refetch
        // follows below.
        final boolean existOldCfg = (localCfg != null && !localCfg.isDefault());

        if (existOldCfg) {
            mConfigInfoBean = localCfg;
        }

        String reqReason = null;
        // Checks run in order, and the first match sets the reason. Example: same version, same
        // date, saved 13 hours ago gives 46,800,000 > 43,200,000, so "expired". Math.abs also
        // triggers when the clock has moved back.
        if (localCfg == null || localCfg.isDefault()) {
            reqReason = "first";
        } else if (!curVersion.equals(localCfg.getReqVersion())) {
            reqReason = "appVerChanged";
        } else if (!curDate.equals(localCfg.getReqDate())) {
            reqReason = "dateChanged";
        } else if (getRefreshTimeInterval() > 0
                 && Math.abs(localCfg.getReqTimeStamp()-curTime) > getRefreshTimeInterval()) {
            reqReason = "expired";
        }

        if (reqReason != null) {
            // No request is made and mIsRequesting stays false, so a later getConfigInfoBean can
            // still try.
            if (!NetWorkUtils.isNetworkAvailable(context)) {
                statsReqBaseConfig(context, "init", existOldCfg, reqReason, InfoCode.netDisable);
                return ;
            }
            mIsRequesting = true;
            final String reqReasonFinal = reqReason;
            requestConfigInfoAsync(context, curDate, new FnRunnable<Result<T>>() {
                @Override
                public void call(@NonNull Result<T> result) {
                    // On failure the current bean (stored or built-in) is kept, but listeners are
                    // still notified with it.
                    if (result.getData() != null ) {
                        mConfigInfoBean = result.getData();
                    }
                    mIsRequesting = false;
                    notifyCfgChanged(mConfigInfoBean);

                    statsReqBaseConfig(context, "init", existOldCfg, reqReasonFinal, result.getError());
                }
            });
        }
    }

    /**
     * 异步请求服务器配置信息
     */
    private void requestConfigInfoAsync(final Context context, final String curDate, final FnRunnable<Result<T>> cb) {
        getConfigInfoFromServer(context, new ReqResult<JsonResult<JsonObject>>() {
            @Override
            public void onSuccess(JsonResult<JsonObject> jsonResult) {
                // Any other server code becomes an error built by InfoCodeFactory, so the caller
                // gets a Result with null data.
                if(jsonResult.getCode() == CODE_SUCCESS) {
                    JsonObject jsonObject = jsonResult.getData();
                    LogUtil.d(TAG, "requestConfigInfoAsync data:%s", jsonObject);
                    // A null payload and a payload that fails to parse both end as
                    // httpParseJsonError.
                    T jsonBean = (jsonObject != null ? GsonUtils.fromJsonSafely(jsonObject.toString(), getTypeOfT()) : null);
                    if (jsonBean != null) {
                        // These stamps are what init compares on the next launch to decide whether
                        // to refetch.
                        jsonBean.setDefault(false);
                        jsonBean.setReqDate(curDate);
                        jsonBean.setReqTimeStamp(System.currentTimeMillis());
                        jsonBean.setReqVersion(DataCache.getAppVersion(context));
                        String jsonStr = GsonUtils.toJson(jsonBean);
                        String md5PackageName = DataCache.getMd5PackageName(context);
                        String jsonStrEncrypt = SecretUtils.encrypt(jsonStr, md5PackageName);
                        LogUtil.d(TAG, "requestConfigInfoAsync cfg:%s, json:%s", jsonBean, jsonStr);
                        LogUtil.d(TAG, "requestConfigInfoAsync jsonEncrypt:%s", jsonStrEncrypt);
                        // Saved before the callback runs, so listeners never see a config that is
                        // not yet persisted.
                        setStringPrefs(context, jsonStrEncrypt);
                        Result<T> result = new Result<>(jsonBean, InfoCode.SUCCESS);
                        cb.call(result);
                    } else {
                        onError(InfoCode.httpParseJsonError);
                    }
                } else {
                    onError(InfoCodeFactory.createCodeError(jsonResult.getCode()));
                }
            }

            @Override
            public void onError(Error err) {
                Result<T> result = new Result<>(null, err);
                cb.call(result);
            }
        });
    }

    private void statsReqBaseConfig(Context context, String scene, boolean existOldConfig, String reqReason, @Nullable Error err) {
        // 上报
        String requestName = getRequestName();
        // A subclass can return null from getRequestName to turn off reporting.
        if (requestName != null) {
            StatsUtils.req_base_config(context, scene, requestName, existOldConfig, reqReason, err);
        }
    }

    /** 数据更新回调 */
    public interface OnConfigChangedListener<T> {
        void onChanged(@Nullable T bean);
    }

    /** 主动添加监听数据变化  */
    public final void addConfigChangedListener(OnConfigChangedListener<T> listener) {
        addConfigChangedListener(false, listener);
    }

    /** 主动添加监听数据变化  */
    public final void addConfigChangedListener(boolean noticeInAdd, OnConfigChangedListener<T> listener) {
        // Null and already-registered listeners are ignored; with noticeInAdd the new listener
        // gets the current bean at once.
        if (listener != null && !mOnChangedListeners.contains(listener)) {
            mOnChangedListeners.add(listener);
            if (noticeInAdd) {
                listener.onChanged(mConfigInfoBean);
            }
        }
    }

    /** 主动移除监听数据变化  */
    public final void removeConfigChangedListener(OnConfigChangedListener<T> listener) {
        mOnChangedListeners.remove(listener);
    }

    /**
     * onReqStart is called only when the caller will be answered later; onResult always carries
     * the outcome.
     */
    protected static class ConfigGetCallback<T> {
        public void onReqStart() {}
        public void onResult(T bean, int code) {}
    }

    /** 获取配置信息
     * @param context
     * @param waitFinishIfReq 是否等待请求完成 */
    synchronized public void getConfigInfoBean(final Context context,
                                               boolean waitFinishIfReq,
                                               @Nullable final ConfigGetCallback<T> cb) {
        // forceRequest is false here, so a loaded server config is returned without a request.
        getConfigInfoBean(context, waitFinishIfReq, false, cb);
    }

        /** 获取配置信息
         * @param context
         * @param waitFinishIfReq 是否等待请求完成
         * @param forceRequest 已有服务器配置时是否仍进行服务器请求  */
    synchronized public void getConfigInfoBean(final Context context,
                                               boolean waitFinishIfReq,
                                               final boolean forceRequest,
                                               @Nullable final ConfigGetCallback<T> cb) {

        // waitFinishIfReq matters only when a server config is already loaded: without it, the
        // stored config is returned below instead of waiting for a refresh that is running.
        if (waitFinishIfReq && mIsRequesting) {
            LogUtil.d(TAG, "getConfigInfoBean 等待请求完成...");
            if (cb != null) {
                cb.onReqStart();
            }
            // One-shot listener that removes itself on the first notification. onResult gets
            // CODE_SUCCESS with whatever bean the finished request left in place.
            addConfigChangedListener(new OnConfigChangedListener<T>() {
                @Override
                public void onChanged(@Nullable final T bean) {
                    removeConfigChangedListener(this);
                    if (cb != null) {
                        cb.onResult(bean, CODE_SUCCESS);
                    }
                }
            });
            return ;
        }

        // A server config already loaded is returned at once, unless forceRequest is true,
        // which forces a fresh request.
        if (mConfigInfoBean != null && !mConfigInfoBean.isDefault()) {
            if (forceRequest) {
                // ignore
            } else {
                if (cb != null) {
                    cb.onResult(mConfigInfoBean, CODE_SUCCESS);
                }
                return ;
            }
        }

        // Reached with a running request when no server config is loaded or forceRequest is set;
        // the caller joins that request instead of starting a second one.
        if (mIsRequesting) {
            LogUtil.d(TAG, "getConfigInfoBean 已经在请求数据");
            if (cb != null) {
                cb.onReqStart();
            }
            addConfigChangedListener(new OnConfigChangedListener<T>() {
                @Override
                public void onChanged(@Nullable final T bean) {
                    removeConfigChangedListener(this);
                    if (cb != null) {
                        cb.onResult(bean, CODE_SUCCESS);
                    }
                }
            });
            return ;
        }

        // The caller gets a null bean with CODE_NET_DISABLE, not the built-in default.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            LogUtil.d(TAG, "getConfigInfoBean 无网络");
            if (cb != null) {
                cb.onResult(null, CODE_NET_DISABLE);
            }
            statsReqBaseConfig(context, "get", false, "first", InfoCode.netDisable);
            return ;
        }

        LogUtil.d(TAG, "getConfigInfoBean 开始请求...");
        if (cb != null) {
            cb.onReqStart();
        }
        final String curDate = DateUtils.yyyyMMdd.get().format(DateUtils.getCurrentDate());
        // Set before the request starts, so later calls, which are serialized by synchronized,
        // take a waiting branch.
        mIsRequesting = true;
        requestConfigInfoAsync(context, curDate, new FnRunnable<Result<T>>() {
            @Override
            public void call(@NonNull Result<T> result) {
                LogUtil.d(TAG, "getConfigInfoBean 请求结束 "+result);
                if (result.getData() != null ) {
                    mConfigInfoBean = result.getData();
                }
                mIsRequesting = false;
                // Listeners run before this caller's callback, and both get the same bean.
                notifyCfgChanged(mConfigInfoBean);
                if (cb != null) {
                    cb.onResult(mConfigInfoBean, CODE_SUCCESS);
                }
                // This path always reports the reason "first" with no old config, even when
                // forceRequest replaced a loaded one.
                statsReqBaseConfig(context, "get", false, "first", result.getError());
            }
        });
    }

    public static void main(String[] args) {

    }

}
