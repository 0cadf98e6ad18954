/*
 * Fills its bounds with a rounded rectangle whose path is rebuilt from the current bounds on every
 * draw, so it follows any setBounds without cached geometry. Alpha and colour filter go straight
 * to the single paint.
 */
package com.smart.app.jijia.xin.saveMoneyShop.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rectangle filled with one colour, its corners rounded by eight radii (x and y for top-left,
 * top-right, bottom-right, bottom-left) or by one radius for all.
 */
public class RoundRectDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stored by reference, not copied, so changes the caller makes to the array show on the next
     * draw; addRoundRect reads eight values from it.
     */
    private final float[] radii;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectDrawable(int color, float[] radii) {
        paint.setColor(color);
        this.radii = radii;
    }

    public RoundRectDrawable(int color, float radius) {
        this(color, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour, since the area outside the rounded corners
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
