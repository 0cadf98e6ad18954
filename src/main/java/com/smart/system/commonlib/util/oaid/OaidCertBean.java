package com.smart.system.commonlib.util.oaid;

import com.google.gson.annotations.Expose;

/**
 * The OAID SDK's certificate as the server hands it out.
 */
public class OaidCertBean {
    @Expose
    public String cert;
    @Expose
    public String cert_md5;
}
