/*
 * Loads a URL into an ImageView through Glide, bound to the view's context. One overload adds a
 * placeholder that is also shown on error. The rounded version first center-crops and then rounds
 * the corners, so the corners are cut from the image that fills the view.
 */
package com.garrario.onegametrade.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载
 */
public class GlideUtils {

    public static void loadImg(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImg(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 圆角图片，radius 为像素
     */
    public static void loadCirleImg(String url, ImageView imageView, int placeholder, int radius) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
