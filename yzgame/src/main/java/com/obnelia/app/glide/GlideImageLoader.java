/*
 * Lets the qiyukf Unicorn SDK load images through Glide. loadImage fetches a bitmap asynchronously
 * and reports either the bitmap or the failure to the SDK's listener, while loadImageSync always
 * returns null.
 */
package com.obnelia.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 图片载入
 */
public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {
        // Keeping only the application context ties loads to the app's lifetime rather than to
        // whichever Activity created the loader.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        //这里没有用到，因此不作实现，返回一个null
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {

        // Integer.MIN_VALUE is Glide 3's Target.SIZE_ORIGINAL. One bad dimension resets both: (0,
        // 300) loads at the original size.
        if (width <= 0 || height <= 0) {
            // 宽高无效时按原始尺寸加载
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                //这里是图片加载完毕以后回调，直接将图片的bitmap传给七鱼
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                //这里是图片加载失败以后回调
                if (listener != null) {
                    listener.onLoadFailed(e);
                }
            }
        });
    }
}
