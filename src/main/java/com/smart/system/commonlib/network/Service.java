/*
 * Declares the Retrofit API for the nav and user backend: config, login, push token binding and
 * OAID certificate requests. The shared INSTANCE is built once, when the interface is first used,
 * on a client that carries HttpHeaderInterceptor. Most methods take a baseQuery map from
 * Constants.getBaseQuery, which also supplies the "t" value the interceptor turns into a header.
 */
package com.smart.system.commonlib.network;

import com.google.gson.JsonObject;
import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.util.oaid.OaidCertBean;

import java.util.Map;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Service {
    String HOST_URL = "http://nav.example/";
    String HOST_URL_TEST = "http://t-nav.example/";

    /**
     * The test-or-production host is chosen only once, at class initialisation. Changing the
     * environment flag later does not switch INSTANCE to the other host.
     */
    Service INSTANCE =
            ServiceGenerator.newRetrofit(
                    CommonApp.isTestENV() ? HOST_URL_TEST : HOST_URL,
                    ServiceGenerator.newOkHttpClient(CommonUtils.asListExcludeNull(new Interceptor[]{new HttpHeaderInterceptor()})))
                    .create(Service.class);

    @GET("/api/nav/{packageNameMD5}/config")
    Call<JsonResult<JsonObject>> getConfigInfo(@Path("packageNameMD5") String packageNameMD5, @QueryMap Map<String, String> baseQuery);

    /**
     * The query names "omd", "imd" and "amd" carry the OAID, IMEI and Android ID respectively.
     */
    @GET("/api/user/login.do")
    Call<JsonResult<LoginInfoBean>> login(@Query("omd") String oaid, @Query("imd") String imei, @Query("amd") String androidId, @QueryMap Map<String, String> baseQuery);

    @GET("/api/push/user/bind_token.do")
    Call<JsonResult<Void>> registerPushToken(@Query("uid") String userId, @Query("vendor") String vendor, @Query("token") String pushToken, @QueryMap Map<String, String> baseQuery);

    /**
     * This call takes no base query map, so the request has no "t" parameter and gets no timestamp
     * header.
     */
    @GET("api/nav/common/cert")
    Call<JsonResult<OaidCertBean>> getOaidCert(@Query("pkg") String pkg, @Query("md5") String md5);

}
