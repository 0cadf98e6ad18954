/*
 * Holds a user id; @Expose lets the commonlib Gson read and write it.
 */
package com.smart.system.commonlib.bean;

import com.google.gson.annotations.Expose;

public class LoginInfoBean {
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LoginInfoBean{userId='" + userId + "'}";
    }
}
