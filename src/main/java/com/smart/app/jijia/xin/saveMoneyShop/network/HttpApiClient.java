/*
 * Wraps one OkHttpClient with 30-second connect, read and write timeouts behind a lazily created
 * singleton. get and post block the calling thread, return an HttpResponse only for 2xx results,
 * and turn every failure into a NetException. Timeouts become CODE_TIMEOUT, other exceptions
 * CODE_ERROR, and non-2xx statuses the status plus 4000. getAsync instead enqueues the call and
 * always answers through the callback, reporting failure as success false rather than throwing.
 * GSON is shared for serialising only @Expose fields that are not final, transient or static.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;

/**
 * 网络请求工具，包含基本的post，get操作，负责向服务端发起请求，交换数据。
 */
public class HttpApiClient {
    private static final String TAG = "RequestApi";
    private static final int TIMEOUT_MS = 30 * 1000;
    public static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL//过滤final声明过的属性
                    , Modifier.TRANSIENT //过滤TRANSIENT声明过的属性,例如private transient A a;
                    , Modifier.STATIC)//过滤static声明过的属性
            .excludeFieldsWithoutExposeAnnotation() //过滤未被@Expose标记的属性
            .create();

    /**
     * volatile is needed for the double-checked locking below, so no thread sees a partly built
     * instance.
     */
    private static volatile HttpApiClient instance;

    private OkHttpClient client;

    private HttpApiClient() {
        initClient();
    }

    public static HttpApiClient getInstance() {
        if (instance == null) {
            synchronized (HttpApiClient.class) {
                if (instance == null) {
                    instance = new HttpApiClient();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        client = builder.build();

    }

    /**
     * success is true only for a 2xx status whose body was read; code stays 0 when no response
     * arrived, and body stays null unless successful.
     */
    public static class HttpResponse {
        public boolean success = false;
        public int code;
        public String body;
    }

    public HttpResponse get(String url, List<NameValuePair> headers) throws NetException {
        HttpResponse httpResponse = new HttpResponse();
        Response response = null;
        try {
            DebugLogUtil.debug(TAG, "url->" + url);

            Request.Builder builder = new Request.Builder()
                    .url(url);

            if (headers != null) {
                for (NameValuePair header : headers) {
                    builder.addHeader(header.getName(), header.getValue());
                    DebugLogUtil.debug(TAG, "header->" + header.getName() + ":" + header.getValue());
                }
            }

            // execute() blocks until a response arrives or a 30-second timeout fires.
            response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                httpResponse.success = true;
                httpResponse.code = response.code();
                // The whole body is read into memory and decoded as UTF-8 regardless of any
                // charset the server declares.
                httpResponse.body = new String(response.body().bytes(), StandardCharsets.UTF_8);
                DebugLogUtil.debug(TAG, "response->code:" + httpResponse.code + ", " + httpResponse.body);
            } else {
                httpResponse.code = response.code();
                DebugLogUtil.debug(TAG, "response->url:" + url + ", code:" + httpResponse.code);
            }
        } catch (Exception e) {
            DebugLogUtil.debug(TAG, "exception->url:" + url + ", " + e);
            // The catch also covers errors while reading a 2xx body, which then surface as
            // CODE_ERROR rather than a bad response.
            if (e instanceof SocketTimeoutException) {
                throw new NetException(NetException.CODE_TIMEOUT);
            }
            throw new NetException(NetException.CODE_ERROR);
        } finally {
            // response is still null when execute() threw; closing here releases the connection on
            // every path.
            CommonUtils.closeQuietly(response);
        }

        // Checked outside the try so this NetException is not rewrapped as CODE_ERROR by the
        // catch: status 404 gives 404 + 4 * 1000 = 4404.
        if (!httpResponse.success) {
            throw new NetException(httpResponse.code + NetException.CODE_BAD_RESPONSE * 1000,
                    "http resp code:" + httpResponse.code);
        }
        return httpResponse;
    }



    /**
     * Sends no headers, and OkHttp runs the callback on its own background thread, not the main
     * thread.
     */
    public void getAsync(String url, final ResponseCallback callback) {
        DebugLogUtil.debug(TAG, "requestGetAsync url->" + url);
        Request.Builder builder = new Request.Builder()
                .url(url);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A transport failure reaches the callback as success false, code 0 and a null
                // body.
                HttpResponse httpResponse = new HttpResponse();
                DebugLogUtil.debug(TAG, "requestGetAsync onFailure-> e:" + e);
                if (callback != null) {
                    callback.onResult(httpResponse);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                HttpResponse httpResponse = new HttpResponse();
                httpResponse.code = response.code();
                try {
                    if (response.isSuccessful()) {
                        httpResponse.success = true;
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            httpResponse.body = new String(responseBody.bytes(), StandardCharsets.UTF_8);
                        }
                        DebugLogUtil.debug(TAG, "requestGetAsync onResponse-> code:" + httpResponse.code + ", " + httpResponse.body);
                    }
                } catch (Exception ignore) {
                    // code from the response is kept, so the caller still sees the status when
                    // reading the body failed.
                    httpResponse.success = false;
                }
                // The response is closed before the callback, which gets only the copied string.
                CommonUtils.closeQuietly(response);
                if (callback != null) {
                    callback.onResult(httpResponse);
                }
            }
        });
    }



    /**
     * Being a non-static inner class, it can only be created with an enclosing client, e.g.
     * getInstance().new ResponseCallback() { ... }; the default onResult does nothing.
     */
    public class ResponseCallback {

        public void onResult(@NonNull HttpResponse response) {

        }

    }


    /**
     * post http 请求，body以json格式发送
     */
    @NonNull
    public HttpResponse post(String url, List<NameValuePair> headers, String body) throws NetException {
        HttpResponse httpResponse = new HttpResponse();
        Response response = null;
        try {
            // The body string is sent as-is under an application/json UTF-8 type; callers must
            // pass JSON already built.
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
            DebugLogUtil.debug(TAG, "url->" + url);

            if (headers != null) {
                for (NameValuePair header : headers) {
                    builder.addHeader(header.getName(), header.getValue());
                    DebugLogUtil.debug(TAG, "header->" + header.getName() + ":" + header.getValue());
                }
            }
            DebugLogUtil.debug(TAG, "body->" + body);
            response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                String content = new String(response.body().bytes(), StandardCharsets.UTF_8);
                httpResponse.success = true;
                httpResponse.code = response.code();
                httpResponse.body = content;
                DebugLogUtil.debug(TAG, "response->code:" + httpResponse.code + ", " + content);
            } else {
                httpResponse.code = response.code();
                DebugLogUtil.debug(TAG, "response->url:" + url + ", code:" + httpResponse.code);
            }
        } catch (Exception e) {
            DebugLogUtil.debug(TAG, "exception->url:" + url + ", " + e);
            if (e instanceof SocketTimeoutException) {
                throw new NetException(NetException.CODE_TIMEOUT);
            }
            throw new NetException(NetException.CODE_ERROR);
        } finally {
            CommonUtils.closeQuietly(response);
        }
        // Same mapping as get: a 500 status becomes NetException 4500.
        if (!httpResponse.success) {
            throw new NetException(httpResponse.code + NetException.CODE_BAD_RESPONSE * 1000,
                    "http resp code:" + httpResponse.code);
        }
        return httpResponse;
    }


}
