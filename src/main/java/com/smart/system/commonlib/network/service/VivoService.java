/*
 * Retrofit interface for a deeplink query sent as a POST, with one shared INSTANCE built through
 * ServiceGenerator with a fixed base host.
 */
package com.smart.system.commonlib.network.service;

import com.smart.system.commonlib.module.dp.DpResponseBean;
import com.smart.system.commonlib.module.dp.VivoBodyBean;
import com.smart.system.commonlib.network.ServiceGenerator;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VivoService {
    VivoService INSTANCE = ServiceGenerator.newRetrofit("https://marketing-api.vivo.com.cn/", ServiceGenerator.newOkHttpClient(null)).create(VivoService.class);

    /**
     * The four strings travel as URL query parameters, while VivoBodyBean is serialised as the
     * request body by the Retrofit converter; the returned Call does nothing until it is executed
     * or enqueued.
     */
    @POST("openapi/v1/deepLink/query")
    Call<DpResponseBean> getDeeplink(
            @Query("access_token") String accessToken,
            @Query("timestamp") String timestamp,
            @Query("nonce") String nonce,
            @Query("advertiser_id") String advertiserId,
            @Body VivoBodyBean body
    );


}
