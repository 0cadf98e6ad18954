/*
 * A mutable holder that pairs an optional data value with an optional Error. Either one, or both,
 * may be null. The one-argument constructor leaves the error null.
 */
package com.smart.system.commonlib.bean;

import android.support.annotation.Nullable;

import com.smart.system.commonlib.analysis.Error;

public class Result<T> {
    @Nullable
    T data;
    @Nullable
    Error error;

    public Result(@Nullable T data) {
        this.data = data;
    }

    public Result(@Nullable T data, @Nullable Error error) {
        this.data = data;
        this.error = error;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    public void setError(@Nullable Error error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "Result{" +
                "data=" + data +
                ", error=" + error +
                '}';
    }
}
