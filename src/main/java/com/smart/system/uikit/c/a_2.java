package com.smart.system.uikit.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.system.uikit.R;
import com.smart.system.uikit.databinding.DialogNormalBinding;

/**
 * Message dialog with a negative and a positive button (uikit_dialog_normal_layout). The class
 * and member names are the ones its callers use.
 */
public class a_2 extends Dialog {

    public a_2(Context context) {
        super(context, R.style.UIKitCustomDialog);
    }

    /**
     * Builder: every setter returns this, c() builds the dialog.
     */
    public static class a_3 {
        private final Activity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String message;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public a_3(Activity activity) {
            this.activity = activity;
        }

        /** Cancelable by Back. */
        public a_3 d(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Canceled by a touch outside. */
        public a_3 e(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Message text. */
        public a_3 j(String message) {
            this.message = message;
            return this;
        }

        /** Gravity of the message text. */
        public a_3 h(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Window width in px. */
        public a_3 v(int width) {
            this.width = width;
            return this;
        }

        /** Negative button. */
        public a_3 m(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Positive button. */
        public a_3 s(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public a_2 c() {
            final a_2 dialog = new a_2(activity);
            DialogNormalBinding binding = DialogNormalBinding.inflate(LayoutInflater.from(activity));
            binding.title.setVisibility(View.GONE);
            binding.message.setText(message);
            binding.message.setGravity(gravity);
            bindButton(dialog, binding.negativeTextView, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, binding.positiveTextView, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(binding.getRoot());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.width = width;
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attr);
            }
            return dialog;
        }

        private static void bindButton(final a_2 dialog, TextView button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
