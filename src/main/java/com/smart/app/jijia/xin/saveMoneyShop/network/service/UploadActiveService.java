/*
 * Builds one upload request for BasePostService from the fixed URL, the shared base query, no
 * extra headers, and a JSON body of upType and both ids. parserJson then turns the reply into its
 * code.
 */
package com.smart.app.jijia.xin.saveMoneyShop.network.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.smart.app.jijia.xin.saveMoneyShop.analysis.UniqueId;
import com.smart.app.jijia.xin.saveMoneyShop.network.BasePostService;
import com.smart.app.jijia.xin.saveMoneyShop.network.HttpApiClient;
import com.smart.app.jijia.xin.saveMoneyShop.network.NetException;
import com.smart.system.commonlib.network.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads one activation record: its type (101 launch, 1 activation, 2 to 8 retention days 1 to
 * 7) and the device ids. The reply's code is the result; 0 is success.
 */
public class UploadActiveService extends BasePostService<Integer> {
    private static final String URL = "http://nav.example/api/active/upload.do?";

    private final int upType;
    private final UniqueId uniqueId;

    public UploadActiveService(int upType, UniqueId uniqueId) {
        this.upType = upType;
        this.uniqueId = uniqueId;
    }

    @NonNull
    @Override
    protected String makeUrl() {
        return URL;
    }

    @Nullable
    @Override
    protected List<NameValuePair> getQuery() {
        // Copies every entry of Constants.getBaseQuery() in its iteration order, and nothing
        // specific to this service is added to the query.
        List<NameValuePair> query = new ArrayList<>();
        for (Map.Entry<String, String> entry : Constants.getBaseQuery().entrySet()) {
            query.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return query;
    }

    @Nullable
    @Override
    protected List<NameValuePair> getHeaders() {
        return null;
    }

    @Nullable
    @Override
    protected String getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("upType", upType);
            // uniqueId must be non-null. Null ids are sent as empty strings, so the body always
            // holds both keys; for example, upType 2 with a null imei sends imei as "".
            body.put("imei", uniqueId.imei != null ? uniqueId.imei : "");
            body.put("oaid", uniqueId.oaid != null ? uniqueId.oaid : "");
        } catch (JSONException e) {
            // Only non-finite numbers are refused, and none are put.
        }
        return body.toString();
    }

    @Override
    protected Integer parserJson(@NonNull HttpApiClient.HttpResponse response) throws NetException {
        try {
            // String.valueOf turns a null body into "null". That fails to parse, like any other
            // non-JSON reply or a reply without a numeric code, and becomes a NetException with
            // CODE_JSON_ERROR.
            return new JSONObject(String.valueOf(response.body)).getInt("code");
        } catch (JSONException e) {
            throw new NetException(NetException.CODE_JSON_ERROR, "bad reply: " + response.body);
        }
    }
}
