package com.smart.system.commonlib.data;

import com.google.gson.annotations.Expose;

/**
 * What BaseConfigInfoModel keeps beside each config: whether it is the built-in default, and the
 * date, time and app version of the request that brought it.
 */
public class BaseConfigInfoBean {
    @Expose
    private boolean isDefault;
    @Expose
    private String reqDate;
    @Expose
    private long reqTimeStamp;
    @Expose
    private String reqVersion;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public long getReqTimeStamp() {
        return reqTimeStamp;
    }

    public void setReqTimeStamp(long reqTimeStamp) {
        this.reqTimeStamp = reqTimeStamp;
    }

    public String getReqVersion() {
        return reqVersion;
    }

    public void setReqVersion(String reqVersion) {
        this.reqVersion = reqVersion;
    }
}
