// Stand-in for Umeng push's vendor-channel click page (com.umeng.message.UmengNotifyClickActivity):
// the message comes as JSON in the intent's "body" extra and is handed to onMessage, null when
// the intent carries none.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(parse(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(parse(intent));
    }

    protected void onMessage(UMessage msg) {
    }

    private static UMessage parse(Intent intent) {
        String body = intent != null ? intent.getStringExtra("body") : null;
        try {
            return body != null ? new UMessage(new JSONObject(body)) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
