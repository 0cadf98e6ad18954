/*
 * Carries the outcome of one upload: whether it succeeded, the server return code and the network
 * error code.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive;

public class UploadResult {

    public boolean success;
    public int retCode = 0;
    public int errorCode = 0;
    /**
     * Not set by the constructor, so it stays null unless a caller assigns it.
     */
    public String failMsg;

    public UploadResult(boolean success, int retCode, int errorCode) {
        this.success = success;
        this.retCode = retCode;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "success=" + success +
                ", retCode=" + retCode +
                ", errorCode=" + errorCode +
                ", failMsg='" + failMsg + '\'' +
                '}';
    }
}
