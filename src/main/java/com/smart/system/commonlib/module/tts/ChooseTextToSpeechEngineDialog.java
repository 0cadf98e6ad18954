package com.smart.system.commonlib.module.tts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.uikit.c.a_2;

/**
 * Asks the user to pick another text-to-speech engine and can open the system TTS settings screen.
 */
public class ChooseTextToSpeechEngineDialog {

    public static void show(final Activity activity){
        new a_2.a_3(activity)
                .d(true)
                .e(true)
                .j("当前语音引擎不支持语音播报，请选择适当的语音引擎")
                .h(Gravity.CENTER)
                .v(ViewUtils.dp2px(activity, 320))
                .m("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .s("去选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startTtsSettingsActivity(activity);
                    }
                }).c().show();
    }

    private static void startTtsSettingsActivity(Activity activity) {
        try {
            // This is a raw settings action string. startActivity throws if no activity on the
            // device handles it, and the catch turns that into a toast instead of a crash.
            activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(activity, "打开语音引擎设置页面失败", Toast.LENGTH_SHORT).show();
        }
    }
}
