// Stand-in for the maker's push SDK click page (com.smart.system.push.SmartPushBaseNotifyClickActivity):
// the clicked message comes as the intent's "message" extra and is handed to onMessage, null when
// the intent carries none.
package com.smart.system.push;

import android.app.Activity;
import android.os.Bundle;

public class SmartPushBaseNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage((MessageBean) getIntent().getSerializableExtra("message"));
    }

    protected void onMessage(MessageBean bean) {
    }
}
