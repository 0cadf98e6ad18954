/*
 * Supplies Glide with a corner-rounding transform whose radius is fixed at construction from the
 * screen density. The same radius feeds the disk cache key, equals and hashCode, so Glide reuses
 * cached results only between transforms of equal radius.
 */
package com.smart.system.advertisement.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a picture's corners by 8 dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.smart.system.advertisement.widget.RoundedCornersTransform";
    private final int radius;

    public RoundedCornersTransform(Context context) {
        // At density 3 the radius is 24 px; at density 2.625 it is 21 px, and the cast drops any
        // fraction.
        radius = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the pool supplies the bitmap that receives the
        // rounded copy.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
