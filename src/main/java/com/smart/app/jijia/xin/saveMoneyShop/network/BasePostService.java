/*
 * Template for one blocking request that yields a parsed T: subclasses supply URL, query pairs,
 * headers and body, and executeGet or executePost builds the URL, sends it through the
 * HttpApiClient singleton and hands the response to parserJson. parserJson only ever sees 2xx
 * responses, since the client throws NetException otherwise.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class BasePostService<T> {


    protected BasePostService() {
        super();
    }

    private String buildUrl() {
        String url = makeUrl();
        List<NameValuePair> queryList = getQuery();

        if(!CommonUtils.isEmpty(queryList)){
            // Pairs are appended directly after makeUrl's result with no separator, so makeUrl
            // must already end in "?" or "&": ".../list?" with a=1 and b=2 becomes
            // ".../list?a=1&b=2". POST requests carry the query in the URL too.
            url += URLEncodedUtils.format(queryList, "utf-8");
        }

        return url;
    }

    /**
     * 阻塞 使用http get请求
     */
    @Nullable
    public T executeGet() throws NetException {
        // getBody() is not used for GET.
        String url = this.buildUrl();
        HttpApiClient.HttpResponse response = HttpApiClient.getInstance().get(url, getHeaders());
        return parserJson(response);
    }

    /**
     * 阻塞 使用http post请求
     */
    public T executePost() throws NetException {
        String url = buildUrl();
        HttpApiClient.HttpResponse response = HttpApiClient.getInstance().post(url, getHeaders(), getBody());
        return parserJson(response);
    }

    @NonNull
    protected abstract String makeUrl();

    /**
     * 参数
     */
    @Nullable
    protected abstract List<NameValuePair> getQuery();

    @Nullable
    protected abstract List<NameValuePair> getHeaders();

    @Nullable
    protected abstract String getBody();

    /**
     * 可以对请求返回的body进行统一处理
     *
     * @param response 请求返回
     * @return 返回解析后的实体类
     * @throws NetException NetException
     */
    protected abstract T parserJson(@NonNull HttpApiClient.HttpResponse response) throws NetException;

}
