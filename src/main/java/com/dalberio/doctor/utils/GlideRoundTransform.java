/*
 * A Glide bitmap transformation that rounds corners using a radius fixed in pixels at
 * construction. transform caps that radius for each image and hands the drawing to
 * TransformationUtils.roundedCorners. equals, hashCode and updateDiskCacheKey all include
 * radiusPx, so Glide caches each radius separately.
 */
package com.dalberio.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds a bitmap's corners; the radius is given in dp (99 on a smaller square image gives a
 * circle).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.dalberio.doctor.utils.GlideRoundTransform";

    /**
     * Converted once with CommonUtils.dp2px, so the pixel radius follows the screen density of the
     * context passed in.
     */
    private final int radiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        radiusPx = CommonUtils.dp2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A radius above half the side would draw past the edge: cap it, which turns squares into circles
        int radius = Math.min(radiusPx, Math.min(toTransform.getWidth(), toTransform.getHeight()) / 2);
        // Example: 297 px on a 200x150 bitmap is capped to 75. A result of 0 is raised to 1,
        // because roundedCorners needs a positive radius.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
