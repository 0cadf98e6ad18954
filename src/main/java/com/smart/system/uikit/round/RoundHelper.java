package com.smart.system.uikit.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.system.uikit.R;

/**
 * Reads SmartUikitRoundWidget and does the clipping and drawing for the round views: the view's
 * whole drawing is clipped to a circle or a rounded rectangle, then the cover colour and the
 * border are drawn on top.
 */
final class RoundHelper {
    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_RECT = 1;

    private final boolean circle;
    private final float[] radii;
    private final float borderWidth;
    private final int borderColor;
    private final int coverColor;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    RoundHelper(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartUikitRoundWidget);
        try {
            // A corner's own radius wins over uikit_corner_radius.
            float radius = a.getDimension(R.styleable.SmartUikitRoundWidget_uikit_corner_radius, 0);
            float topLeft = a.getDimension(R.styleable.SmartUikitRoundWidget_uikit_corner_top_left_radius, radius);
            float topRight = a.getDimension(R.styleable.SmartUikitRoundWidget_uikit_corner_top_right_radius, radius);
            float bottomRight = a.getDimension(R.styleable.SmartUikitRoundWidget_uikit_corner_bottom_right_radius, radius);
            float bottomLeft = a.getDimension(R.styleable.SmartUikitRoundWidget_uikit_corner_bottom_left_radius, radius);
            radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            circle = a.getInt(R.styleable.SmartUikitRoundWidget_uikit_shape, SHAPE_RECT) == SHAPE_CIRCLE;
            borderWidth = a.getDimension(R.styleable.SmartUikitRoundWidget_uikit_border_width, 0);
            borderColor = a.getColor(R.styleable.SmartUikitRoundWidget_uikit_border_color, Color.TRANSPARENT);
            coverColor = a.getColor(R.styleable.SmartUikitRoundWidget_uikit_cover_color, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }
    }

    void onSizeChanged(int w, int h) {
        path.reset();
        if (circle) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        }
    }

    /**
     * Returns the save count to hand to {@link #drawOver}.
     */
    int clip(Canvas canvas) {
        int count = canvas.save();
        canvas.clipPath(path);
        return count;
    }

    void drawOver(Canvas canvas, int saveCount) {
        if (coverColor != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(coverColor);
            canvas.drawPath(path, paint);
        }
        if (borderWidth > 0) {
            // The outer half of the stroke falls outside the clip, so the border shows borderWidth
            // wide inside the edge.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth * 2);
            paint.setColor(borderColor);
            canvas.drawPath(path, paint);
        }
        canvas.restoreToCount(saveCount);
    }
}
