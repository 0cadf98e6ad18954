/*
 * Default handler for a signature-expired result code: both the sync and callback forms report
 * that the signature could not be renewed. ServiceUtils calls it on code 1004, and subclasses can
 * override it to refresh and report success.
 */
package com.smart.system.commonlib.network;

import com.smart.system.commonlib.FnRunnable;

public class JsonResultCodeHandler {
    /**
     * 处理签名错误
     * @return 是否可以重新尝试请求
     */
    public boolean handleSignatureError() {
        return false;
    }

    // 默认不处理，回调 false 以便调用方继续
    public void handleSignatureError(FnRunnable<Boolean> cb) {
        FnRunnable.call(cb, false);
    }
}
