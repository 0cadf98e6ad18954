/*
 * Shows a cancellable, centred dialog saying the current speech engine cannot speak. The cancel
 * button only dismisses it. The confirm button dismisses it and opens the system text-to-speech
 * settings screen.
 */
package com.smart.system.commonlib.module.tts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.smart.system.commonlib.ViewUtils;
import com.smart.system.uikit.dialog.NormalDialog;

public class ChooseTextToSpeechEngineDialog {

    public static void show(final Activity activity){
        new NormalDialog.Builder(activity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage("当前语音引擎不支持语音播报，请选择适当的语音引擎")
                .setMessageGravity(Gravity.CENTER)
                .setWidth(ViewUtils.dp2px(activity, 320))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismisses first so the dialog is gone before the settings screen is
                        // launched.
                        startTtsSettingsActivity(activity);
                    }
                }).create().show();
    }

    private static void startTtsSettingsActivity(Activity activity) {
        // Any exception from startActivity, for example when no activity handles the settings
        // action on this device, becomes a short toast instead of a crash.
        try {
            activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(activity, "打开语音引擎设置页面失败", Toast.LENGTH_SHORT).show();
        }
    }
}
