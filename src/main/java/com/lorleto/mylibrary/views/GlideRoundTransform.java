/*
 * Glide transformation that center-crops to the target size and then rounds the corners. The
 * radius is 4 dp converted to pixels at construction. The radius is part of the disk key, equals
 * and hashCode, so transforms built on screens with different densities are cached separately.
 */
package com.lorleto.mylibrary.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.lorleto.mylibrary.utils.MySizeUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角：先 centerCrop，再切 4dp 圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.lorleto.mylibrary.views.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public GlideRoundTransform(Context context) {
        super();
        // Example: at density 3.0, 4 dp becomes (int)(12 + 0.5) = 12 px.
        radius = MySizeUtils.dip2px(context, 4);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping to outWidth x outHeight comes first so the corners are rounded on the final
        // bitmap's edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes after the ID, so a different radius yields a
        // different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Combines the ID hash with the radius so equal transforms hash alike, as equals requires.
        return ID.hashCode() * 31 + radius;
    }
}
