/*
 * Draws four square boxes side by side and fills them with digits typed on the soft keyboard. A
 * tap focuses the view and opens the keyboard, and the view declares itself a text editor with a
 * number input type. Key events reach onKeyDown, which appends or deletes digits in the shared
 * buffer and redraws. The buffer is the only state: onDraw reads it and cleanCode empties it.
 */
package com.smart.app.jijia.xin.saveMoneyShop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.smart.system.commonlib.ViewUtils;

/**
 * Entry of a four-digit code in four boxes, typed on the number keyboard (digits and Del). The
 * listener gets the code as soon as the fourth digit is typed; later digits are ignored until
 * cleanCode().
 */
public class VerifyCodeView extends View {
    private static final int CODE_LENGTH = 4;

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    /**
     * Holds 0 to CODE_LENGTH digits; only onKeyDown grows it.
     */
    private final StringBuilder code = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCompleteListener listener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(ViewUtils.dp2px(context, 1));
        boxPaint.setColor(0xFF999999);
        textPaint.setColor(0xFF222222);
        textPaint.setTextSize(ViewUtils.sp2px(context, 24));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void cleanCode() {
        code.setLength(0);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested only after requestFocus, because it attaches to the
            // focused view.
            imm.showSoftInput(this, 0);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        // With fullEditor false, BaseInputConnection turns committed text into key events, which
        // is how typed digits reach onKeyDown.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (code.length() < CODE_LENGTH) {
                // Key codes 0 to 9 are consecutive, so KEYCODE_7 maps to '0' + 7 = '7'.
                code.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                // Fires only on the step from three to four digits, so deleting the fourth digit
                // and typing it again fires the listener again.
                if (code.length() == CODE_LENGTH && listener != null) {
                    listener.onComplete(code.toString());
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && code.length() > 0) {
            code.setLength(code.length() - 1);
            invalidate();
            return true;
        }
        // Del on an empty code, and any other key, falls through to View's default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 400x100 px view gives cells of 100, squares of 80 inset 10 on each side,
        // and a top of 10.
        float cell = getWidth() / (float) CODE_LENGTH;
        float side = Math.min(cell, getHeight()) * 0.8f;
        float top = (getHeight() - side) / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = cell * i + (cell - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, boxPaint);
            if (i < code.length()) {
                // Centres the glyph vertically: ascent is negative, so subtracting half of descent
                // plus ascent moves the baseline below the middle.
                float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(code.charAt(i)), left + side / 2, baseline, textPaint);
            }
        }
    }
}
