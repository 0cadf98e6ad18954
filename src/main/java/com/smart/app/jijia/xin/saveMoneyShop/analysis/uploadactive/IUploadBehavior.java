package com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive;

import android.support.annotation.IntRange;

import com.smart.app.jijia.xin.saveMoneyShop.analysis.UniqueId;

/**
 * 上报用户激活的行为
 */
public interface IUploadBehavior {

    /**
     * 是否到达上报时机，true 则执行
     */
    boolean isUploadDue(long newUserVersionCode);

    /**
     * 上报 app 启动激活，没有上报天数字段
     */
    UploadResult uploadLaunchActive(UniqueId uniqueId);

    /**
     * 上报激活
     */
    UploadResult uploadActive(UniqueId uniqueId);

    /**
     * 按照天数上报
     */
    UploadResult uploadActiveOnDay(@IntRange(from = 1, to = 7) int day, UniqueId uniqueId);
}
