/*
 * Carries one server reply as a numeric code, a message and a payload of type T; callers check
 * isSuccessful before reading getData.
 */
package com.smart.system.commonlib.network;

import com.google.gson.annotations.Expose;

/**
 * The server's reply envelope; code 0 is success.
 */
public class JsonResult<T> {
    @Expose
    public int code;
    @Expose
    public String message;
    @Expose
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        // Any other code, negative ones included, counts as failure.
        return code == 0;
    }

    @Override
    public String toString() {
        return "JsonResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
