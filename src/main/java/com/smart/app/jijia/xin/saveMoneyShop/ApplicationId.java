/*
 * Declares an empty interface with no constants and no methods.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

public interface ApplicationId {
}
