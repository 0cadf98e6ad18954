/*
 * Plain holder for certificate details: a name, an issuer, a two-slot validity period and two
 * flags for expired and not yet valid, all set directly by callers.
 */
package com.smart.app.jijia.xin.saveMoneyShop.cert;

import java.util.Arrays;
import java.util.Date;

public class CertInfo {
    /**
     * The array always has two slots, both null until a caller fills them; toString prints both
     * with Arrays.toString.
     */
    public Date[] validityPeriod = new Date[2];
    public boolean isExpired;
    public String name ;
    public String issuer  ;
    public boolean isNotYetValid;

    @Override
    public String toString() {
        return "CertInfo{" +
                "validityPeriod=" + Arrays.toString(validityPeriod) +
                ", isExpired=" + isExpired +
                ", name='" + name + '\'' +
                ", isNotYetValid=" + isNotYetValid +
                '}';
    }
}
