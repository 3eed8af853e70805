/*
 * Loads images with Glide into an ImageView. The same placeholder resource serves for loading and
 * for failure, and the full disk cache is used. corner also applies a bitmap transformation. Both
 * methods return without loading when the context is an Activity that is already destroyed. Any
 * other context, such as the application, always proceeds.
 */
package com.dratanor.credit.card.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载 (Glide)
 */
public class ConstantImg {

    /**
     * 加载网络图片; 地址为空或加载失败时显示 placeholder
     */
    public static void load(Context context, ImageView view, String url, int placeholder) {
        if (isGone(context)) return;
        Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 加载网络图片并变换 (圆形/圆角)
     */
    public static void corner(Context context, ImageView view, String url, int placeholder,
                              Transformation<Bitmap> transformation) {
        if (isGone(context)) return;
        Glide.with(context).load(url)
                .bitmapTransform(transformation)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /** Glide refuses loads for a destroyed activity. */
    private static boolean isGone(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
