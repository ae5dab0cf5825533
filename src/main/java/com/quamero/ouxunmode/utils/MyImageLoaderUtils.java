/*
 * Wraps Glide with fixed request options to load drawables, byte arrays, URLs and GIFs into
 * ImageViews, with circular and rounded-corner variants. Each method builds a RequestOptions, may
 * choose an error drawable from the static fields, and starts a request. Glide is given either the
 * application instance or the caller's context. Requests made with the application instance follow
 * the application's lifecycle, not that of an activity or fragment. The byte-array loads and the
 * sized URL load turn off disk caching.
 */
package com.quamero.ouxunmode.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseApplication;
import com.lorleto.mylibrary.views.GlideCircleTransform;
import com.lorleto.mylibrary.views.GlideRoundTransform;

/**
 * 封装Glide图片加载
 *
 */
public class MyImageLoaderUtils {
    private static  String key="http://";
    /**
     * Error image for loaderFromDrawable, loadBitPic, the two- and four-argument loader and
     * loadRoundBitmap.
     */
    private static int loadingDrawableId=R.drawable.no_icon;
    private static int failureDrawableId= R.drawable.no_icon;

    /**
     * Error image used only by loadRound, for circular avatars.
     */
    private static int loadingDrawableTouXiang= R.drawable.no_touxiang;
    /**
     * 设置本地图片:
     *
     * @param imageId
     * @param imageView
     */
    public static void loaderFromDrawable(int imageId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(loadingDrawableId)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // thumbnail(0.1f) shows a copy at a tenth of the target size while the full image loads.
        Glide.with(BaseApplication.getInstance()).load(imageId).thumbnail(0.1f).apply(options).into(imageView);
    }

    /**
     * 加载bitImg
     * @param imageIdUrl
     * @param imageView
     */
    public static void loadBitPic(Context ctx,byte[] imageIdUrl,ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(loadingDrawableId)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(ctx).load(imageIdUrl).apply(options).into(imageView);
    }

    /**
     * 设置远程图片:正常
     * @param imageView
     * @param url
     */
    public static void loader(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .error(loadingDrawableId)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)//不跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // fitCenter is applied after centerCrop and replaces it, so the image is scaled to fit
        // inside the view, not cropped; RESOURCE caches the decoded result on disk.
        Glide.with(BaseApplication.getInstance()).load(url)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .thumbnail(0.1f)
                .apply(options)
                .into(imageView);
    }
    /**
     * 设置远程图片，指定加载失败时的图片
     * @param imageView
     * @param url
     */
    public static void loader(ImageView imageView, String url, int failureImageId) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .error(failureImageId)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)//不跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(BaseApplication.getInstance()).load(url)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .thumbnail(0.1f)
                .apply(options)
                .into(imageView);
    }


    /**
     * 根据width和height大小设置图片以适应
     * @param imageView
     * @param url
     * @param width
     * @param height
     */
    public static void loader(ImageView imageView, String url, int width, int height) {
        RequestOptions options = new RequestOptions()
                .error(loadingDrawableId)
                .skipMemoryCache(false)//不跳过内存缓存
                .override(width, height)//制定图片大小
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(BaseApplication.getInstance()).load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载动态gif图
     * @param imageView
     * @param imageId
     */
    public static void loaderGif(ImageView imageView, int imageId) {


        // asGif decodes the resource as an animated GIF, and a 20 percent-size thumbnail appears
        // first; no error image is set.
        Glide.with(BaseApplication.getInstance()).asGif()
                .load(imageId)
                .thumbnail(0.2f)

                .into(imageView);

    }

    /**
     * 把网络URL图片转化成圆形，并将其赋值在头像imageView上
     *
     * @param ctx
     * @param imageIdUrl
     * @param imageView
     */
    public static void loadRound(Context ctx, String imageIdUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(loadingDrawableTouXiang)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        // Uses the caller's context as Glide's lifecycle owner, and no disk strategy is set, so
        // Glide's default applies.
        Glide.with(ctx).load(imageIdUrl)
                .apply(options)
                .into(imageView);

    }

    /**
     *圆角的
     * @param ctx
     * @param imageIdUrl
     * @param imageView
     */
    public static void loadRoundCorner(Context ctx, String imageIdUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(ctx));
        // No error image is set here, unlike loadRound; GlideRoundTransform is built from the same
        // context.
        Glide.with(ctx).load(imageIdUrl)
                .apply(options)
                .into(imageView);

    }
    /**
     * 把本地图片数据转化成圆形，并将其赋值在头像imageView上
     */
    public static void loadRoundBitmap(Context ctx, byte[] imageIdUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(loadingDrawableId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform());
        // Like loadBitPic, but with the circle transform; the disk cache is off for byte input.
        Glide.with(ctx).load(imageIdUrl)
                .apply(options)
                .into(imageView);

    }

}
