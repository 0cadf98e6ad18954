package com.smart.system.commonlib.module.dp;

/**
 * A deeplink answered by a vendor's deeplink API.
 */
public interface IDeeplinkBean {
    String getDeeplink();

    String getDownloadTime();
}
