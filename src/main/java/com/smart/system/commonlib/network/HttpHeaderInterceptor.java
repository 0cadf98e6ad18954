/*
 * An OkHttp interceptor that adds headers to each outgoing request and reads the server clock from
 * each response. It sets a User-Agent when one can be built. It copies the URL's "t" query value,
 * added by Constants.getBaseQuery, into a "timestamp" header. After the call, a 2xx response's
 * Date header is parsed and passed to TimeUtils so the app can track server time.
 */
package com.smart.system.commonlib.network;

import android.app.Application;

import com.smart.system.commonlib.CommonApp;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.UserAgentUtils;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

public class HttpHeaderInterceptor implements Interceptor {

    static final String TAG = "HttpHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // This is null when the request was built without the base query. In that case no
        // timestamp header is added.
        String timestamp = request.url().queryParameter(Constants.QUERY_TIMESTAMP);

        Request.Builder builder = request.newBuilder();

        Application application = CommonApp.getInstance().getApplication();
        // Without an Application the request keeps whatever User-Agent it already had.
        if (application != null) {
            String userAgent = UserAgentUtils.getUserAgent(application);
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
        }

        if (timestamp != null) {
            // 请求参数中的时间戳
            builder.header("timestamp", timestamp);
        }
        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);
        // Only 2xx responses update the server time. Error responses are returned untouched.
        if (response.isSuccessful()) {
            String dateStr = response.headers().get("Date");
            LogUtil.d(TAG, "dateStr:%s", dateStr);
            if (dateStr != null) {
                // HttpDate parses the RFC 1123 style value that servers send in the Date header.
                Date serverDate = HttpDate.parse(dateStr);
                TimeUtils.updateSerTime(serverDate);
            }
        }
        return response;
    }
}
