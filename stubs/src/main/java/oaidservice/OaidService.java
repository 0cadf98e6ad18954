// Stand-in for the device's OAID service (the vendor's identifier service, reached through the
// OAID SDK), which is part of the device: initialised with the SDK's certificate pem, it answers
// this device's OAID, made once per device and kept, and refuses an empty pem.
package oaidservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class OaidService {

    public interface Callback {
        /** Either the OAID or, when it is refused, the error. */
        void onAnswer(String oaid, String error);
    }

    public static void getOaid(Context context, String certPem, Callback cb) {
        if (TextUtils.isEmpty(certPem)) {
            cb.onAnswer(null, "no certificate");
            return;
        }
        SharedPreferences device = context.getSharedPreferences("device_oaid_service", Context.MODE_PRIVATE);
        synchronized (OaidService.class) {
            if (!device.contains("oaid")) {
                device.edit().putString("oaid", UUID.randomUUID().toString()).commit();
            }
        }
        cb.onAnswer(device.getString("oaid", null), null);
    }
}
