/*
 * Mutable holder for a response's numeric code, its message text and a success flag, each read and
 * written through plain accessors; code starts at 0 and the message starts null until they are
 * set.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network.resp;

public class ApiResult {
    // 应答码
    private int code = 0;

    // 应答消息
    private String message;
    // 接口是否操作成功
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
