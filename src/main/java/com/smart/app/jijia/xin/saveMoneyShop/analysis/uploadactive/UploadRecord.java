/*
 * Gson-mapped pair of a date string and a numeric status, serialized under the keys date and
 * status.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class UploadRecord {
    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("status")
    public long status = 0;

    public UploadRecord(String date, long status) {
        this.date = date;
        this.status = status;
    }

    @Override
    public String toString() {
        return "UploadRecord{" +
                "date='" + date + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * No-argument constructor for Gson deserialization, which then fills date and status from
     * JSON. Status stays 0 if that key is absent.
     */
    public UploadRecord() {
    }
}
