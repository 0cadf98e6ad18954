/*
 * A value holder for three device identifiers (imei, oaid, androidId), each of which may be null.
 * It compares and hashes by all three, and treats the value as empty based on imei and oaid alone.
 */
package com.smart.system.commonlib.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Objects;

public class UniqueId {
    @Nullable
    public String imei;
    @Nullable
    public String oaid;
    @Nullable
    public String androidId;

    public UniqueId() {
    }

    /**
     * Copies the three references from the argument, which must not be null.
     */
    public UniqueId(UniqueId uniqueId) {
        this.imei = uniqueId.imei;
        this.oaid = uniqueId.oaid;
        this.androidId = uniqueId.androidId;
    }

    @Nullable
    public String getAndroidId() {
        return androidId;
    }

    @Nullable
    public String getImei() {
        return imei;
    }

    @Nullable
    public String getOaid() {
        return oaid;
    }

    public boolean isEmpty() {
        // androidId is ignored here, so a value holding only an androidId still counts as empty.
        return TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid);
    }

    /**
     * imei、oaid和androidId都相同时才算相等
     *
     * @param o Another uniqueId
     * @return Whether is equals
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals a UniqueId.
        if (o == null || UniqueId.class != o.getClass()) return false;
        final UniqueId other = (UniqueId) o;
        return Objects.equals(imei, other.imei) && Objects.equals(oaid, other.oaid) && Objects.equals(androidId, other.androidId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal values give equal hashes.
        return Objects.hash(imei, oaid, androidId);
    }

    @Override
    public String toString() {
        return "UniqueId{" +
                "imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidId='" + androidId + '\'' +
                '}';
    }
}
