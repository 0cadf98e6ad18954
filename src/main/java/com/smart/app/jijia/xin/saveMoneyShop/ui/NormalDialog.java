/*
 * Builds a dialog anchored to the bottom of the screen from a fixed layout. The Builder holds a
 * title, either a text message or a custom view, up to two weighted buttons with listeners, and an
 * optional text-size factor. Setters return the Builder so calls can be chained. create() inflates
 * ws_dialog_normal_layout, fills in or hides each part according to what was set, then stretches
 * the window to full width at the bottom. show() is create() followed by display.
 */
package com.smart.app.jijia.xin.saveMoneyShop.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.R;
import com.smart.system.commonlib.ViewUtils;

public class NormalDialog extends Dialog {
    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private OnClickListener positiveListener;
        /**
         * This is a LinearLayout weight inside the button row, so with the default of 1 on both
         * buttons they split the row evenly.
         */
        private float positiveWeight = 1;
        private String negativeText;
        private OnClickListener negativeListener;
        private float negativeWeight = 1;
        private boolean cancelable;
        private OnKeyListener keyListener;

        private String title;
        /**
         * Held as a CharSequence so spans such as links survive until the message is shown. When
         * set, it takes priority over contentView.
         */
        private CharSequence message;
        /**
         * The value -1 means keep the text sizes from the layout. Any other value is a factor
         * applied after the system font scale is divided out of the size.
         */
        private float buttonTextSize = -1;

        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public NormalDialog create() {
            // The system font scale is read so that buttonTextSize can cancel it out below.
            float fontScale = context.getResources().getConfiguration().fontScale;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            NormalDialog dialog = new NormalDialog(context, R.style.Dialog);
            // The layout is inflated without a parent, so its params come from the addContentView
            // call below.
            View layout = inflater.inflate(R.layout.ws_dialog_normal_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView titleTextView = (TextView) layout.findViewById(R.id.title);
            // A null or empty title hides the title view, which removes its space from the layout.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
            }

            TextView positiveButton = (TextView) layout.findViewById(
                    R.id.positiveTextView);
            // Only a null text hides the button; an empty string still shows an empty button.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                // Width 0 plus a weight makes the row share its width by weight. For example,
                // positive weight 2 and negative weight 1 give two thirds and one third of the
                // row.
                positiveButton.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, positiveWeight));
                // The listener receives the dialog and BUTTON_POSITIVE. Nothing here dismisses the
                // dialog, so the listener must do that if it is wanted.
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                // Example: a layout size of 42px at fontScale 1.4 with buttonTextSize 1 gives 42 /
                // 1.4 × 1 = 30px. The user's font scaling is removed, and the factor then enlarges
                // or shrinks the text.
                if (buttonTextSize != -1) {
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveButton.getTextSize() / fontScale * buttonTextSize);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            TextView negativeButton = (TextView) layout.findViewById(R.id.negativeTextView);
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, negativeWeight);
                // A 10dp right margin is added on the negative button only, while the positive
                // button gets none.
                layoutParams.rightMargin = ViewUtils.dp2px(context, 10);
                negativeButton.setLayoutParams(layoutParams);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (buttonTextSize != -1) {
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeButton.getTextSize() / fontScale * buttonTextSize);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            final LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.button_layout);
            // The row is hidden only when both texts are null. Otherwise requestLayout makes the
            // new weights and margins take effect.
            if (negativeText == null && positiveText == null) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.requestLayout();
            }

            // If both a message and a contentView are set, the contentView is ignored.
            if (message != null) {
                TextView messageTextView = (TextView) layout.findViewById(R.id.message);
                messageTextView.setText(message);
                // LinkMovementMethod makes link spans in the message clickable. A transparent
                // highlight color hides the tap highlight.
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                messageTextView.setHighlightColor(Color.TRANSPARENT);
                // The message text is scaled by the same factor as the buttons, using the same
                // font-scale division.
                if (buttonTextSize != -1) {
                    messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextView.getTextSize() / fontScale * buttonTextSize);
                }
            } else if (contentView != null) {
                ViewGroup contentLayout = (ViewGroup) layout.findViewById(R.id.content);
                // Whatever the layout placed in the content container is removed before the custom
                // view is added to fill it.
                contentLayout.removeAllViews();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                contentLayout.addView(contentView, layoutParams);
            }
            dialog.setContentView(layout);
            // Both the cancelable flag and the key listener are applied as stored, even when the
            // key listener was never set.
            dialog.setCancelable(cancelable);
            dialog.setOnKeyListener(keyListener);

            Window window = dialog.getWindow();
            // Bottom gravity together with a MATCH_PARENT width makes the dialog span the full
            // width along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
            return dialog;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setButtonTextSize(float buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // The cast expects the resource to be a plain string. Styled resource text comes back
            // as a CharSequence that is not a String.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Unlike setTitle(int), this keeps the CharSequence as is, so styled or linked
            // resource text keeps its spans.
            this.message = context.getText(message);
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            return setPositiveButton((String) context.getText(positiveButtonText), listener);
        }

        /**
         * A later call overwrites the text, listener and weight, so only the last setting for each
         * button takes effect.
         */
        public Builder setPositiveButton(String positiveButtonText, float weight, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            this.positiveWeight = weight;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            return setPositiveButton(positiveButtonText, 1, listener);
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            return setNegativeButton((String) context.getText(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, float weight, OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            this.negativeWeight = weight;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            return setNegativeButton(negativeButtonText, 1, listener);
        }

        /**
         * The dialog is built and shown, then returned so the caller can dismiss it.
         */
        public NormalDialog show() {
            NormalDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }
}
