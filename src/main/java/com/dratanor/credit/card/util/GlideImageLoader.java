/*
 * Banner image loader that sets a local drawable for Integer paths and has Glide load everything
 * else as text.
 */
package com.dratanor.credit.card.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载：Integer 为本地资源 id，其余按网络地址用 Glide 加载
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
        } else {
            // String.valueOf turns any non-Integer path into its text. A null path becomes the
            // text "null".
            Glide.with(context).load(String.valueOf(path)).into(imageView);
        }
    }
}
