// Stand-in for Umeng push's tag callback (com.umeng.message.api.UPushTagCallback).
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
