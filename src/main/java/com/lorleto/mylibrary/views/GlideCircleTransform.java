/*
 * Glide transformation that crops a bitmap to a circle using Glide's circleCrop. It has no
 * parameters, so all instances are interchangeable. Its cache identity (disk key, equals,
 * hashCode) comes from a fixed class-name string.
 */
package com.lorleto.mylibrary.views;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆形裁剪：取图片中间的正方形画成圆。
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.lorleto.mylibrary.views.GlideCircleTransform";
    /**
     * Computed once and fed to the disk cache digest so cached circle crops get their own key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public GlideCircleTransform() {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, letting Glide match memory cache entries across instances.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
