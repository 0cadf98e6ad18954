/*
 * Builder collects the text, button and window settings, and create() inflates
 * DialogNormalBinding, binds them and sizes the window. The dialog comes back unshown, so the
 * caller calls show(); the title view is hidden in every dialog built here.
 */
package com.smart.system.uikit.dialog;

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
 * Message dialog with a negative and a positive button (uikit_dialog_normal_layout).
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        // The UIKitCustomDialog theme applies to every NormalDialog, including ones made without
        // the Builder.
        super(context, R.style.UIKitCustomDialog);
    }

    /**
     * Builder: every setter returns this, create() builds the dialog.
     */
    public static class Builder {
        private final Activity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String message;
        /**
         * Defaults: centred message text, a window as wide as its content, cancelable by Back and
         * by an outside touch, and no buttons until one is set.
         */
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Cancelable by Back. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Canceled by a touch outside. */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Message text. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Gravity of the message text. */
        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Window width in px. */
        public Builder setWidth(int width) {
            // e.g. setWidth(900) gives a 900 px wide window; the value is written as-is into the
            // window's layout params, so MATCH_PARENT also works.
            this.width = width;
            return this;
        }

        /** Negative button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Positive button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public NormalDialog create() {
            final NormalDialog dialog = new NormalDialog(activity);
            DialogNormalBinding binding = DialogNormalBinding.inflate(LayoutInflater.from(activity));
            // Hidden every time, so only the message and the buttons show.
            binding.title.setVisibility(View.GONE);
            binding.message.setText(message);
            binding.message.setGravity(gravity);
            // Each button is bound on its own; one whose text was never set is hidden, so a dialog
            // may end up with two, one or no buttons.
            bindButton(dialog, binding.negativeTextView, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, binding.positiveTextView, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // The content must be set before the window attributes below are changed, so the width
            // applies to the inflated layout.
            dialog.setContentView(binding.getRoot());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            Window window = dialog.getWindow();
            if (window != null) {
                // The width comes from the builder and the height always wraps the content;
                // setAttributes writes the changed params back so the window picks them up.
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.width = width;
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attr);
            }
            return dialog;
        }

        private static void bindButton(final NormalDialog dialog, TextView button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows an empty, clickable button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it;
                    // without one the click only dismisses. which is BUTTON_NEGATIVE or
                    // BUTTON_POSITIVE, so one listener can serve both buttons.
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
