/*
 * Implements the activation upload by posting one upload type code through UploadActiveService and
 * wrapping the reply in an UploadResult. The launch, plain and per-day uploads differ only in the
 * type code they pass to requestUploadActive.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive;

import android.support.annotation.IntRange;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.UniqueId;
import com.smart.app.jijia.xin.saveMoneyShop.network.BasePostService;
import com.smart.app.jijia.xin.saveMoneyShop.network.NetException;
import com.smart.app.jijia.xin.saveMoneyShop.network.service.UploadActiveService;

/**
 * 上报用户激活
 */
public class UploadActiveBehavior implements IUploadBehavior {

    /**
     * isUploadDue compares the version code the app was first installed with against this value,
     * inclusively.
     */
    private static final long MIN_NEW_USER_VERSION_CODE = 10000000;

    /**
     * 上报用户激活
     */
    private UploadResult requestUploadActive(UniqueId idPair, int upType) {
        BasePostService<Integer> service = new UploadActiveService(upType, idPair);
        // Stays -1 if executePost throws, so a network failure never counts as success; only a
        // returned 0 sets success. A NetException yields UploadResult(false, -1, its error code),
        // and other exceptions are not caught and reach the caller.
        int retCode = -1;
        int errorCode = 0;
        try {
            retCode = service.executePost();
        } catch (NetException e) {
            errorCode = e.getErrorCode();
            DebugLogUtil.debug("UploadActiveUtils", "reqUploadActiveApi NetException:" + e.toString());
        }
        return new UploadResult(retCode == 0, retCode, errorCode);
    }

    @Override
    public UploadResult uploadLaunchActive(UniqueId uniqueId) {
        return requestUploadActive(uniqueId, 101);
    }

    @Override
    public UploadResult uploadActive(UniqueId uniqueId) {
        return requestUploadActive(uniqueId, 1);
    }

    @Override
    public UploadResult uploadActiveOnDay(@IntRange(from = 1, to = 7) int day, UniqueId uniqueId) {
        return requestUploadActive(uniqueId, toUploadDayCode(day));
    }

    /**
     * Maps day 1..7 to code day+1, so 1 gives 2 and 7 gives 8. A day outside that range gives 0,
     * which is still posted.
     */
    private int toUploadDayCode(@IntRange(from = 1, to = 7) int day) {
        switch (day) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            default:
                return 0;
        }
    }

    @Override
    public boolean isUploadDue(long newUserVersionCode) {
        // The comparison is inclusive, so 10000000 is due and 9999999 is not.
        return newUserVersionCode >= MIN_NEW_USER_VERSION_CODE;
    }
}
