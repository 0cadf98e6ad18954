/*
 * Factory for the app's OkHttp clients and Retrofit instances. newOkHttpClient sets fixed
 * timeouts, TLS and cleartext specs, and HTTP/1.1 only, then adds a body-level logging interceptor
 * followed by any caller interceptors. newRetrofit joins a base URL and a client with a Gson
 * converter restricted to @Expose fields, and it can add call adapter factories. A lazily created
 * shared client with no extra interceptors is also held by the singleton.
 */
package com.smart.system.commonlib.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.util.LogUtil;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static final String TAG = "ServiceGenerator";

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC) // 排除修饰符
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    /**
     * The level is always BODY, but messages reach the log only while LogUtil.DEBUG is on. Full
     * bodies are still read and formatted in non-debug builds.
     */
    public static final HttpLoggingInterceptor HTTP_LOGGING_INTERCEPTOR =
            new HttpLoggingInterceptor(message -> {
                if (LogUtil.DEBUG) {
                    LogUtil.log(Log.DEBUG, "OkHttp", message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Created on first getClient call and reused afterwards. Access is guarded by the synchronized
     * getter.
     */
    private OkHttpClient httpClient;

    /**
     * Holder class idiom: the instance is created when getInstance first touches the holder, and
     * the JVM's class initialisation makes this thread-safe.
     */
    private static class ServiceGeneratorHolder {
        private static ServiceGenerator instance = new ServiceGenerator();
    }

    public static ServiceGenerator getInstance() {
        return ServiceGeneratorHolder.instance;
    }

    public synchronized OkHttpClient getClient() {
        if (httpClient == null) {
            // This shared client has no extra interceptors, so requests made through it get no
            // User-Agent or timestamp header.
            httpClient = newOkHttpClient(null);
        }
        return httpClient;
    }

    private ServiceGenerator() {
    }

    public static OkHttpClient newOkHttpClient(@Nullable List<Interceptor> interceptors) {

        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(ConnectionSpec.MODERN_TLS); // 连接安全协议
        specs.add(ConnectionSpec.COMPATIBLE_TLS); // 兼容的安全协议
        specs.add(ConnectionSpec.CLEARTEXT); // 使用 http 协议

        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Each of connect, write and read has its own 15-second limit. Failed connections are
        // retried by OkHttp itself, separately from ServiceUtils' result-code retries.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, timeUnit)
                .writeTimeout(15L, timeUnit)
                .readTimeout(15L, timeUnit)
                .retryOnConnectionFailure(true)
                .followRedirects(true) // 遵循重定向
                .followSslRedirects(true) // 遵循 ssl 重定向
                .connectionSpecs(specs)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(HTTP_LOGGING_INTERCEPTOR);

        // Caller interceptors are added after the logging one, and OkHttp runs application
        // interceptors in the order added. The logged request therefore lacks headers those
        // interceptors add, such as User-Agent and timestamp. A null or empty list adds nothing.
        if (!CommonUtils.isEmptyCollection(interceptors)) {
            for (int i = 0; i < interceptors.size(); i++) {
                builder.addInterceptor(interceptors.get(i));
            }
        }

        return builder.build();
    }

    public static Retrofit newRetrofit(String url, @NonNull OkHttpClient client) {
        return newRetrofit(url, client, null);
    }

    public static Retrofit newRetrofit(String url, @NonNull OkHttpClient client, @Nullable CallAdapter.Factory[] factories) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(GSON)).client(client);
        // With a null url no base URL is set, and Retrofit's build throws because one is required.
        if (url != null) {
            builder.baseUrl(url);
        }
        // Factories are added in array order, and Retrofit consults them in that order when
        // matching a method's return type.
        if (factories != null && factories.length != 0) {
            for (int i = 0; i < factories.length; ++i) {
                CallAdapter.Factory factory = factories[i];
                builder.addCallAdapterFactory(factory);
            }
        }
        return builder.build();
    }

}
