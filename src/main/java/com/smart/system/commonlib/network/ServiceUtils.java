/*
 * Runs Retrofit calls, asynchronously through enqueue or on a worker thread through execute, and
 * interprets JsonResult bodies by their code. Each outcome is reported to StatsUtils under the
 * request's URL path. Code 1002 triggers a re-login through the login model, and code 1004 calls
 * the optional JsonResultCodeHandler. The request is then repeated on a clone of the Call, with
 * the remaining retry count going from 1 to 0, so at most one repeat happens. The sync form
 * returns a Result pairing body and Error. The async form reports transport and HTTP failures
 * through onError, but JsonResult error codes through onSuccess with the body.
 */
package com.smart.system.commonlib.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.analysis.Error;
import com.smart.system.commonlib.analysis.InfoCode;
import com.smart.system.commonlib.analysis.InfoCodeFactory;
import com.smart.system.commonlib.analysis.StatsUtils;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.bean.Result;
import com.smart.system.commonlib.data.DataModel;
import com.smart.system.commonlib.module.console.ConsoleLog;
import com.smart.system.commonlib.util.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceUtils {

    static final String TAG = "ServiceUtils";

    /**
     * 异步回调可用，会重试一次
     */
    public static <T> void enqueue(Call<T> call, ReqResult<T> cb) {
        // Passes isCheckJsonResult as true, one retry, and no handler, so a 1004 result is
        // delivered without a retry.
        enqueue(call, true, 1, null, cb);
    }

    /**
     * 同步调用必须在异步线程可用，会重试一次
     */
    @NonNull
    @WorkerThread
    public static <T> Result<T> execute(@NonNull Call<T> call) {
        // Blocks the calling thread on the network, so this must not run on the main thread.
        return execute(call, true, 1, null);
    }

    /**
     * 异步回调可用，会重试一次
     */
    public static <T> void enqueue(Call<T> call, @Nullable JsonResultCodeHandler errorHandler, ReqResult<T> cb) {
        enqueue(call, true, 1, errorHandler, cb);
    }

    /**
     * 同步调用必须在异步线程可用，会重试一次
     */
    @NonNull
    @WorkerThread
    public static <T> Result<T> execute(@NonNull Call<T> call, @Nullable JsonResultCodeHandler errorHandler) {
        return execute(call, true, 1, errorHandler);
    }

    /**
     * 异步回调可用，会重试一次
     */
    private static <T> void enqueue(Call<T> call, boolean isCheckJsonResult, int retryTimes, @Nullable JsonResultCodeHandler errorHandler, ReqResult<T> cb) {
        // The path is captured before enqueueing, so every stats record for this call, including
        // records from retries, carries the same key.
        final String path = call.request().url().encodedPath();
        call.enqueue(new ReqResult<T>() {
            @Override
            public void onError(Error error) {
                if (cb != null) {
                    // The caller's callback runs before the stats record is made.
                    cb.onError(error);
                }
                StatsUtils.request_api(CommonApp.getContext(), path, error, null);
            }

            @Override
            public void onSuccess(T data) {
                // 服务器成功返回code==1002表示userId过期,code==1004表示签名过期
                JsonResult result = data instanceof JsonResult ? (JsonResult) data : null;
                if (result != null && !result.isSuccessful()) {

                    // Code 1002 is handled even when isCheckJsonResult is false. Other codes are
                    // checked only when it is true, and the async entry points always pass true.
                    if (result.getCode() == 1002 || isCheckJsonResult) {

                        if (result.getCode() == 1002) { // userId过期, 仍旧尝试重新请求
                            Error error = InfoCodeFactory.createCodeError(result.code);
                            StatsUtils.request_api(CommonApp.getContext(), path, error, null);

                            // Each retry stats record is made after the previous failure is
                            // recorded. With retryTimes 1, a first 1002 retries at 0; a second
                            // 1002 then goes straight to cb.onSuccess with the failing body.
                            if (retryTimes > 0) {
                                DataModel.getLoginInfoModel().reLoginWhenTokenExpired(new FnRunnable<LoginInfoBean>() {
                                    @Override
                                    public void call(LoginInfoBean loginInfoBean) {
                                        if (LogUtil.DEBUG) {
                                            String msg = String.format("[API] 请求%s时，userId过期, 重新注册%s", path, loginInfoBean != null ? "成功" : "失败");
                                            ConsoleLog.println(msg);
                                            LogUtil.d(TAG, msg);
                                        }
                                        // A Retrofit Call can run only once, so the retry uses a
                                        // clone with the same request. The retry is made whether
                                        // re-login succeeded or not.
                                        enqueue(call.clone(), isCheckJsonResult, retryTimes - 1, errorHandler, cb);
                                    }
                                });
                            } else if (cb != null) {
                                cb.onSuccess(data);
                            }
                        } else if (result.getCode() == 1004) { // 签名过期
                            Error error = InfoCodeFactory.createCodeError(result.code);
                            StatsUtils.request_api(CommonApp.getContext(), path, error, null);

                            // Without a handler, or once retries are used up, the 1004 body is
                            // passed to onSuccess like any other failing code.
                            if (errorHandler != null && retryTimes > 0) {
                                errorHandler.handleSignatureError(new FnRunnable<Boolean>() {
                                    @Override
                                    public void call(Boolean success) {
                                        if (LogUtil.DEBUG) {
                                            String msg = String.format("[API] 请求%s时，签名过期, 重新请求配置接口%s", path, success ? "成功" : "失败");
                                            ConsoleLog.println(msg);
                                            LogUtil.d(TAG, msg);
                                        }
                                        // The handler's Boolean is only logged. The clone is
                                        // re-sent regardless of it.
                                        enqueue(call.clone(), isCheckJsonResult, retryTimes - 1, errorHandler, cb);
                                    }
                                });
                            } else if (cb != null) {
                                cb.onSuccess(data);
                            }
                        } else {
                            Error error = InfoCodeFactory.createCodeError(result.code);
                            StatsUtils.request_api(CommonApp.getContext(), path, error, null);
                            if (cb != null) {
                                cb.onSuccess(data);
                            }
                        }
                        // Returning here prevents the failing result from also being recorded as
                        // SUCCESS below.
                        return;
                    }
                }
                StatsUtils.request_api(CommonApp.getContext(), path, InfoCode.SUCCESS, null);
                if (cb != null) {
                    cb.onSuccess(data);
                }
            }
        });
    }

    /**
     * 同步调用必须在异步线程可用，会重试一次
     */
    @NonNull
    @WorkerThread
    public static <T> Result<T> execute(@NonNull Call<T> call, boolean isCheckJsonResult) {
        // Passes one retry and no handler, so a 1004 falls into the generic code-error branch.
        // With isCheckJsonResult false, only 1002 is treated as a failure.
        return execute(call, isCheckJsonResult, 1, null);
    }

    /**
     * 1004(签名错误), 得重试一次
     * 同步调用必须在异步线程可用，会重试一次
     *
     * @param isCheckJsonResult 是否检查 JsonResult 的 code
     */
    @NonNull
    @WorkerThread
    private static <T> Result<T> execute(@NonNull Call<T> call, boolean isCheckJsonResult, int retryTimes, @Nullable JsonResultCodeHandler errorHandler) {
        final String path = call.request().url().encodedPath();

        Response<T> response;
        try {
            // Any throwable, including IOException and cancellation, becomes an error Result
            // rather than propagating. The body is then null.
            response = call.execute();
        } catch (Throwable e) {
            Error error = InfoCodeFactory.createHttpExceptionError(e);
            StatsUtils.request_api(CommonApp.getContext(), path, error, null);
            return new Result<>(null, error);
        }

        T data = response.body();
        // For non-2xx responses Retrofit leaves body() null, so data here is null too.
        if (!response.isSuccessful()) { // http 请求失败
            final Error error = InfoCodeFactory.createHttpResponseError(response.code());
            StatsUtils.request_api(CommonApp.getContext(), path, error, null);
            return new Result<>(data, error);
        }

        JsonResult jsonResult = data instanceof JsonResult ? (JsonResult) data : null;
        if (jsonResult != null && !jsonResult.isSuccessful()) {

            // code==1002(userId过期) 不论是否检查 code 都要处理
            if (jsonResult.getCode() == 1002 || isCheckJsonResult) {

                if (jsonResult.getCode() == 1002) { // userId过期, 仍旧尝试重新请求
                    Error error = InfoCodeFactory.createCodeError(jsonResult.code);
                    StatsUtils.request_api(CommonApp.getContext(), path, error, null);

                    // The blocking re-login runs before the retry check, so it happens even on the
                    // last attempt when no retry follows.
                    LoginInfoBean infoBean = DataModel.getLoginInfoModel().reLoginWhenTokenExpired(); // 尝试重新注册

                    if (LogUtil.DEBUG) {
                        String msg = String.format("[API] 请求%s时，userId过期, 重新注册%s", path, infoBean == null ? "失败" : "成功");
                        ConsoleLog.println(msg);
                        LogUtil.d(TAG, msg);
                    }
                    // Example: retryTimes 1, first response 1002: re-login, then retry at 0. If
                    // that response is also 1002, it re-logs in again and returns the error
                    // Result.
                    if (retryTimes > 0) {
                        return execute(call.clone(), isCheckJsonResult, retryTimes - 1, errorHandler);
                    }
                    return new Result<>(data, error);
                } else if (jsonResult.getCode() == 1004 && errorHandler != null) { // 签名过期
                    Error error = InfoCodeFactory.createCodeError(jsonResult.code);
                    StatsUtils.request_api(CommonApp.getContext(), path, error, null);

                    // The returned flag only affects the log message. Whether to retry depends
                    // solely on retryTimes.
                    boolean isSuccessful = errorHandler.handleSignatureError();

                    if (LogUtil.DEBUG) {
                        String msg = String.format("[API] 请求%s时，签名过期, 重新请求配置接口%s", path, isSuccessful ? "成功" : "失败");
                        ConsoleLog.println(msg);
                        LogUtil.d(TAG, msg);
                    }
                    if (retryTimes > 0) {
                        return execute(call.clone(), isCheckJsonResult, retryTimes - 1, errorHandler);
                    }
                    return new Result<>(data, error);
                } else {
                    Error error = InfoCodeFactory.createCodeError(jsonResult.code);
                    StatsUtils.request_api(CommonApp.getContext(), path, error, null);

                    // The Result keeps the body alongside the error, so callers can still read the
                    // server's code and message.
                    return new Result<>(data, error);
                }
            }
        }
        // Reached for non-JsonResult bodies, for successful JsonResults, and for failing codes
        // ignored when isCheckJsonResult is false.
        StatsUtils.request_api(CommonApp.getContext(), path, InfoCode.SUCCESS, null);
        return new Result<>(data, InfoCode.SUCCESS);
    }

}
