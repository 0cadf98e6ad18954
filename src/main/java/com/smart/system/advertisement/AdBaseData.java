package com.smart.system.advertisement;

/**
 * An ad handed to the caller as data, for it to render itself (the data list of
 * {@link JJAdManager.ADNativeUnifiedListener#loadAdSuccess(java.util.List, java.util.List)}).
 */
public class AdBaseData {
}
