/*
 * Exposes DeviceUtils from the common library under this package, adding no members.
 */
package com.smart.app.jijia.xin.saveMoneyShop.utils;

import com.smart.system.commonlib.DeviceUtils;

public class SmartDeviceUtils extends DeviceUtils {
}
