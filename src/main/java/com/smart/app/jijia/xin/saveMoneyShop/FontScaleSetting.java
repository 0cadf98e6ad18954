/*
 * Stores and applies the user's app-wide font scale and runs the dialogs that change it. The scale
 * is cached in a static field that starts at -1 and is loaded from preferences on the first
 * getFontScale call. saveFontScale writes the scale back and has MyApplication notify open
 * activities. showFontScaleDialog lets the user drag across four sizes, with live previews sent
 * through the listener. When it closes, it either reports an unchanged choice or opens a restart
 * confirmation that saves or reverts the scale. createScaledContext and applyFontScale put a given
 * scale into a context or a Resources configuration.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.EventDispatcher;
import com.smart.app.jijia.xin.saveMoneyShop.ui.NormalDialog;
import com.smart.app.jijia.xin.saveMoneyShop.widget.DraggableRadioGroup;

public class FontScaleSetting {
    private static final String TAG = "FontScaleSetting";

    public static final String BROWSER_KEY = "browser";
    public static final String BROWSER_SUSPENDED_KEY = "browser_suspended";
    public static final String SETTING_KEY = "setting";
    private static final float DEFAULT_FONT_SCALE = 1.0f;
    /**
     * Parallel to FONT_SCALE_LABELS: the scale at index i has the label at index i, so 1.2f is
     * shown as "标准".
     */
    private static final float[] FONT_SCALES = {1f, 1.2f, 1.4f, 1.6f};
    private static final String[] FONT_SCALE_LABELS = {"小", "标准", "大", "超大"};
    /**
     * -1 marks the cache as not yet loaded, and getFontScale replaces it from preferences on first
     * use.
     */
    private static float currentFontScale = -1;

    private static void saveFontScale(Activity activity, float scale) {
        // The cache is set before the commit, so getFontScale returns the new value at once
        // without reading preferences again.
        currentFontScale = scale;
        PrefsUtil.commitFloat("font_scale", scale);

        MyApplication.getInstance().notifyActivitiesFontScaleChanged(activity, scale);
    }

    public static Context createScaledContext(String label, Context baseContext, float targetScale) {
        Configuration curConfig = new Configuration(baseContext.getResources().getConfiguration());
        Log.d(TAG, label + ", createConfigurationContext config.fontScale=" + curConfig.fontScale + ", fontScale:" + targetScale);

        // The new scale goes into a copy, so the base context's own configuration stays as it is.
        curConfig.fontScale = targetScale;

        Context newCtx = baseContext.createConfigurationContext(curConfig);
        Log.d(TAG, label + ", createConfigurationContext baseCtx:" + baseContext + ", newCtx:" + newCtx);

        return newCtx;
    }

    public static float getFontScale() {
        return getFontScale(MyApplication.getInstance());
    }

    public static float getFontScale(Context context) {
        // Float.compare against -1 detects the unloaded marker. A stored value is read once and
        // then reused until saveFontScale changes it.
        if (Float.compare(currentFontScale, -1) == 0) {
            SharedPreferences preferences = PrefsUtil.getPrefsFrom(context);
            currentFontScale = preferences.getFloat("font_scale", DEFAULT_FONT_SCALE);
        }
        return currentFontScale;
    }

    public static String getFontScaleLabel(float currentFontScale) {
        return FONT_SCALE_LABELS[indexOfFontScale(currentFontScale)];
    }

    private static int indexOfFontScale(float currentFontScale) {
        // Matching uses exact float equality, and a value that matches none of the four falls back
        // to index 1. For example, 1.3f gives index 1 and the label "标准", while 1.4f gives index
        // 2.
        int index = 1;
        for (int i = 0; i < FONT_SCALES.length; i++) {
            if (currentFontScale == FONT_SCALES[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void showFontScaleDialog(Activity activity, String scene, OnFontScaleChangedListener listener) {
        NormalDialog.Builder builder = new NormalDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.ws_dialog_font_size, null);
        DraggableRadioGroup group = view.findViewById(R.id.radioGroup);
        // Reads the stored preference directly rather than the cached currentFontScale, so the
        // dialog starts from the saved value.
        int selectIndex = indexOfFontScale(PrefsUtil.getFloat("font_scale", DEFAULT_FONT_SCALE));

        // A one-element array lets the anonymous listener record the latest index, since captured
        // locals must be effectively final.
        final int[] selected = new int[]{selectIndex};
        group.setSelectIndex(selectIndex);
        group.setOnSelectChangedListener(new DraggableRadioGroup.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int index) {
                selected[0] = index;
                if (listener != null) {
                    // Each drag step sends its scale to the listener right away as a preview, but
                    // nothing is saved until the restart dialog is confirmed.
                    listener.onFontScaleChanged(FONT_SCALES[index]);
                }
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.setContentView(view).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Compares the final position with the starting one, so dragging away and back
                // counts as unchanged and only sends the report.
                boolean changed = selected[0] != selectIndex;
                String lastLabel = FONT_SCALE_LABELS[selectIndex];
                String curLabel = FONT_SCALE_LABELS[selected[0]];
                if (changed) {
                    showRestartDialog(activity, scene, selectIndex, selected[0], listener);
                } else {
                    reportFontScaleToggle(activity, scene, lastLabel, curLabel, false);
                }
            }
        });
        dialog.setCancelable(false);
        // A touch outside closes the dialog and still runs the dismiss listener above, so it is
        // handled the same way as the confirm button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void showRestartDialog(Activity activity, String scene, int lastSelected, int selectIndex, OnFontScaleChangedListener listener) {
        float fontScale = FONT_SCALES[selectIndex];
        float lastFontScale = FONT_SCALES[lastSelected];
        String lastLabel = FONT_SCALE_LABELS[lastSelected];
        String curLabel = FONT_SCALE_LABELS[selectIndex];

        DebugLogUtil.debug("FontScaleSetting", "showDialog2 fontScale:" + fontScale + ", lastFontScale:" + lastFontScale);

        // Cancel reverts the preview and confirm saves the new scale, and each path reports
        // exactly once. The button text is sized with the newly chosen scale.
        new NormalDialog.Builder(activity)
                .setMessage("字号调整后需要重启" + activity.getString(R.string.build_app_activity_name) + "才能生效")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        // Restores the starting scale, because each drag step has already pushed a
                        // new scale to the listener.
                        listener.onFontScaleChanged(lastFontScale);
                    }
                    reportFontScaleToggle(activity, scene, lastLabel, curLabel, false);
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    reportFontScaleToggle(activity, scene, lastLabel, curLabel, true);
                    dialog.dismiss();
                    // Runs after reporting and dismissing; saveFontScale updates the cache, the
                    // preference and the open activities.
                    saveFontScale(activity, fontScale);
                })
                .setButtonTextSize(fontScale)
                .create().show();
    }

    private static void reportFontScaleToggle(Activity activity, String scene, String lastLabel, String curLabel, boolean changed) {
        // changed is sent as 1 or 0. For example, dragging from index 1 to 2 and then cancelling
        // sends last "标准", cur "大" and changed 0.
        EventDispatcher.onEvent(activity, "toggle_font_scale", DataMap.get().append("scene", scene).append("last", lastLabel).append("cur", curLabel).append("changed", changed ? 1 : 0));
    }

    public static void applyFontScale(Resources resources, float fontScale) {
        // Unlike createScaledContext, this updates the Resources object itself through
        // updateConfiguration. It does so only when the scale differs, so repeated calls with the
        // same value do nothing.
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public interface OnFontScaleChangedListener {
        void onFontScaleChanged(float fontScale);
    }
}
