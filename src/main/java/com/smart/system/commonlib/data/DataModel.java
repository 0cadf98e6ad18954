/*
 * Process-wide singleton created lazily by the holder-class idiom on the first getInstance call.
 * It owns one AliveDaysModel and one LoginInfoModel, and init only sets up the login model, so the
 * alive-days model still needs its own start call.
 */
package com.smart.system.commonlib.data;

/** 应用数据 */
public class DataModel {

    private final AliveDaysModel mAliveDaysModel = new AliveDaysModel();
    private final LoginInfoModel mLoginInfoModel = new LoginInfoModel();

    static final class Holder {
        private static final DataModel INSTANCE = new DataModel();
    }

    public static DataModel getInstance() {
        return DataModel.Holder.INSTANCE;
    }

    public void init() {
        mLoginInfoModel.init();
    }

    public static AliveDaysModel getAliveDaysModel() {
        return DataModel.getInstance().mAliveDaysModel;
    }

    public static LoginInfoModel getLoginInfoModel() {
        return DataModel.getInstance().mLoginInfoModel;
    }

    private DataModel() {}
}
