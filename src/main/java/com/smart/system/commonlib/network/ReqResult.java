/*
 * Adapts Retrofit's two-method Callback into an onSuccess/onError pair with analysis Error values.
 * Both Retrofit methods are final, so subclasses only decide what to do with a body or an error.
 * Transport failures are mapped by exception type, and non-2xx responses are mapped by HTTP status
 * code.
 */
package com.smart.system.commonlib.network;

import android.support.annotation.NonNull;

import com.smart.system.commonlib.analysis.Error;
import com.smart.system.commonlib.analysis.InfoCode;
import com.smart.system.commonlib.analysis.InfoCodeFactory;
import com.smart.system.commonlib.util.LogUtil;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ReqResult<T> implements Callback<T> {

    @Override
    public final void onFailure(@NonNull Call<T> call, Throwable t) {
        LogUtil.d("ReqResult", "onFailure", t);

        // httpError stays the result only when Retrofit passes a null Throwable. Timeouts get
        // their own code, and any other exception is classified by the factory.
        Error error = InfoCode.httpError;
        if (t instanceof SocketTimeoutException) { // 请求超时错误
            error = InfoCode.httpTimeout;
        } else if (t != null) {
            error = InfoCodeFactory.createHttpExceptionError(t);
        }
        onError(error);
    }

    @Override
    public final void onResponse(@NonNull Call<T> call, Response<T> response) {
        // A 2xx response goes to onSuccess even if its body is null. Application-level codes
        // inside the body are not checked here.
        if (response.isSuccessful()) {
            T data = response.body();
            onSuccess(data);
        } else {
            onError(InfoCodeFactory.createHttpResponseError(response.code()));
        }
    }

    public abstract void onError(Error error);

    public abstract void onSuccess(T data);
}
