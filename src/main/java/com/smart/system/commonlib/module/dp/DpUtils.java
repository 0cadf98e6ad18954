/*
 * Fetches a deeplink for a device from one of two services chosen by the channel number and
 * reports it to a ReqResult. Channel 1 signs with SHA-1, AES-encrypts the oaid and calls
 * OppoService with a Base64 bearer token; channel 2 calls VivoService with a token, timestamp,
 * nonce and an IMEI-or-OAID body. Both handlers pass the data on only for code 0 and turn any
 * other code into an error. Other channels get no callback.
 */
package com.smart.system.commonlib.module.dp;

import android.text.TextUtils;
import android.util.Base64;

import com.smart.system.commonlib.analysis.Error;
import com.smart.system.commonlib.analysis.InfoCodeFactory;
import com.smart.system.commonlib.network.ReqResult;
import com.smart.system.commonlib.network.service.OppoService;
import com.smart.system.commonlib.network.service.VivoService;
import com.smart.system.commonlib.util.SecretUtils;

import java.util.UUID;

public class DpUtils {
    // AES 密钥（Base64）
    public static final String OPPO_BASE_64_KEY = "YOUR_OPPO_AES_KEY_BASE64";

    public static void getDeeplink(ReqParams param, final ReqResult<IDeeplinkBean> reqResult) {
        // Returns with no callback at all, so the caller sees neither success nor error.
        if (reqResult == null || param == null) {
            return;
        }

        if (param.getChannel() == 1) {
            ReqParams.Oppo oppo = param.getOppo();
            if (oppo == null) {
                // A missing channel config is reported as success with null data, so callers must
                // null-check the bean.
                reqResult.onSuccess(null);
                return;
            }
            //请求oppo后台
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = SecretUtils.sha1(oppo.getApiId() + oppo.getApiKey() + time);
            // AES加密
            String encryptedOaid = SecretUtils.encryptAES(param.getOaid(),
                    SecretUtils.decodeBase64ToByte(OPPO_BASE_64_KEY));
            // Token text is ownerId,apiId,time,sign; owner 7, api 3, time 100 and signature s give
            // "7,3,100,s" before encoding. NO_WRAP keeps the header on one line.
            String authtoken = SecretUtils.encodeBase64(oppo.getOwnerId() + "," + oppo.getApiId() + "," + time + "," + sign, Base64.NO_WRAP);
            OppoService.INSTANCE.getDeeplink("Bearer " + authtoken, encryptedOaid, 2, param.getPackageName())
                    .enqueue(new ReqResult<DpResponseBean>() {
                        @Override
                        public void onError(Error error) {
                            reqResult.onError(error);
                        }

                        @Override
                        public void onSuccess(DpResponseBean bean) {
                            // A non-zero code goes through this callback's own onError, so both
                            // failure paths reach the caller the same way.
                            if(bean.getCode() == 0 ){
                                reqResult.onSuccess(bean.getData());
                            }else{
                                onError(InfoCodeFactory.createOppoApiError(bean.getCode()));
                            }
                        }
                    });
        }else if(param.getChannel() == 2){
            ReqParams.Vivo vivo = param.getVivo();
            if (vivo == null) {
                reqResult.onSuccess(null);
                return;
            }
            // Milliseconds here, unlike the seconds used for channel 1.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // A dashless UUID string is 32 characters, so the whole nonce is kept.
            String nonceStr = nonce.substring(0, Math.min(32, nonce.length()));

            VivoBodyBean vivoBody;
            // IMEI is used whenever it is non-empty; otherwise the oaid is sent as is.
            if(!TextUtils.isEmpty(param.getImei())){
                vivoBody = new VivoBodyBean(param.getImei(), "IMEI", param.getPackageName());
            }else{
                vivoBody = new VivoBodyBean(param.getOaid(), "OAID", param.getPackageName());
            }
            VivoService.INSTANCE.getDeeplink(vivo.getAccessToken(), timestamp, nonceStr, vivo.getAdvertiserId(), vivoBody)
                    .enqueue(new ReqResult<DpResponseBean>() {
                        @Override
                        public void onError(Error error) {
                            reqResult.onError(error);
                        }

                        @Override
                        public void onSuccess(DpResponseBean bean) {
                            if(bean.getCode() == 0 ){
                                reqResult.onSuccess(bean.getData());
                            }else{
                                onError(InfoCodeFactory.createVivoApiError(bean.getCode()));
                            }
                        }
                    });
        }
    }

    /**
     * Builds a sample channel 1 request with empty callbacks, so any result is discarded.
     */
    public static void test(String[] args) {
        DpUtils.getDeeplink(new ReqParams()
                .setOaid("oaid")
                .setChannel(1)
                .setPackageName("setPackageName")
                .setOppo(new ReqParams.Oppo()
                        .setApiId("不能在代码写，需要服务端端下发")
                        .setApiKey("不能在代码写，需要服务端端下发")
                        .setOwnerId("不能在代码写，需要服务端端下发"))
                .setVivo(new ReqParams.Vivo()
                        .setAccessToken("不能在代码写，需要服务端端下发")
                        .setAdvertiserId("不能在代码写，需要服务端端下发")),
                new ReqResult<IDeeplinkBean>() {
                    @Override
                    public void onError(Error error) {

                    }

                    @Override
                    public void onSuccess(IDeeplinkBean bean) {

                    }
                });
    }
}
