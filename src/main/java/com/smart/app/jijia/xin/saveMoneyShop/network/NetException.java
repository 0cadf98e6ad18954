/*
 * Carries an app-level errorCode, either one of the constants below or, for HTTP failures, the
 * status plus CODE_BAD_RESPONSE * 1000, so 503 arrives as 4503.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network;

/**
 * 此为自定义的网络异常
 * 为APP提供区别于service的HTTP错误码的错误码
 */
public class NetException extends Exception {

    public static final int CODE_ERROR = 1;
    public static final int CODE_TIMEOUT = 2;
    public static final int CODE_IO_ERR = 3;
    /** service返回的错误，HTTP code错误 */
    public static final int CODE_BAD_RESPONSE = 4;
    /** service返回json数据，数据解析异常*/
    public static final int CODE_JSON_ERROR = 5;

    /**
     * Kept here instead of passed to Exception, so getMessage() returns null and only toString()
     * shows it.
     */
    private String msg;
    private int errorCode;

    public NetException(int errorCode) {
        this(errorCode, null);
    }

    public NetException(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "NetException{" +
                "errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                '}';
    }
}
