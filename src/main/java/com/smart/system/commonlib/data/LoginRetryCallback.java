/*
 * Lets the host app perform a re-login and return the new record through cb.
 */
package com.smart.system.commonlib.data;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.bean.LoginInfoBean;

public interface LoginRetryCallback {

    void reLogin(FnRunnable<LoginInfoBean> cb);
}
