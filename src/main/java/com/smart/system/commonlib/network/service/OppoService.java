/*
 * Retrofit interface for a deeplink lookup; INSTANCE is created when the interface is first
 * initialised, through ServiceGenerator with a fixed base host.
 */
package com.smart.system.commonlib.network.service;

import com.smart.system.commonlib.module.dp.DpResponseBean;
import com.smart.system.commonlib.network.ServiceGenerator;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface OppoService {
    OppoService INSTANCE = ServiceGenerator.newRetrofit("https://sapi.ads.heytapmobi.com/", ServiceGenerator.newOkHttpClient(null)).create(OppoService.class);


    /**
     * Returns an unexecuted Call that the caller must execute or enqueue; deviceType is sent as a
     * plain integer query value.
     */
    @GET("v2/third/api/deeplink")
    Call<DpResponseBean> getDeeplink(
            @Header("Authorization") String authorization,
            @Query("deviceId") String deviceId,
            @Query("deviceType") int deviceType,
            @Query("packageName") String packageName
    );

}
