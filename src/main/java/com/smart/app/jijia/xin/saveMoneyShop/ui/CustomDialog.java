/*
 * Builds a dialog around one caller-supplied view using the app's Dialog style. The Builder stores
 * the cancelable flag and the content view, and create() applies them and then sizes the window to
 * fit its content. show() calls create() and displays the result.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.smart.app.jijia.xin.saveMoneyShop.R;

public class CustomDialog extends Dialog {
    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private boolean cancelable;
        private View contentView;
        private DialogInterface.OnKeyListener keyListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog from the stored fields, so one Builder can produce several
         * independent dialogs.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setOnKeyListener(keyListener);

            // The window attributes are changed after setContentView so the window sizes itself to
            // the content view in both directions.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The shown dialog is returned so the caller can dismiss it or attach listeners to it.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
