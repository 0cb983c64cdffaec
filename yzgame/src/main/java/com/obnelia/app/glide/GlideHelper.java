/*
 * Starts Glide bitmap loads into ImageViews in a plain, rounded-corner or bordered style. No load
 * starts when the context is null or an Activity that is destroyed (or, before API 17, finishing).
 * The plain load reuses the bordered path with a zero border width and a white colour resource. In
 * all three, the placeholder argument is used only as the error image, not while loading.
 */
package com.obnelia.app.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.obnelia.app.core.log.DisplayUtils;
import com.obnelia.yzgame.R;

public class GlideHelper {

    public static void loadImage(Context context, String url, ImageView target, int placeholder) {
        if (isContextInvalid(context)) {
            return;
        }

        loadBorderImage(context, url, target, placeholder, 0, R.color.white);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView target, int placeholder) {
        if (isContextInvalid(context)) {
            return;
        }

        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(url).asBitmap();
        // 居中裁剪
        request.centerCrop();
        // The radius is 5 dp, and the transformation also center-crops inside its own transform
        // before rounding the corners.
        request.transform(new RoundedCornersTransformation(context, 5));
        // 加载失败时显示的图片
        request.error(placeholder);
        request.into(target);
    }

    /**
     * 加载带边框的图片
     */
    public static void loadBorderImage(Context context, String url, ImageView target, int placeholder,
                                       int borderWidthDp, int borderColor) {
        if (isContextInvalid(context)) {
            return;
        }

        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(url).asBitmap();
        // 加载失败时显示的图片
        request.error(placeholder);
        // The border width is converted from dp to pixels and truncated: 2 dp at density 1.5 gives
        // 3 px, and 1 dp at 1.5 gives 1 px. borderColor is a colour resource id, resolved here.
        request.transform(new BorderTransformation(context,
                (int) (borderWidthDp * DisplayUtils.getDensity(context)),
                ContextCompat.getColor(context, borderColor)));
        request.into(target);
    }

    /**
     * 处理Glide的context无效异常
     */
    private static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older versions fall back to isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return ((Activity) context).isDestroyed();
            } else {
                return ((Activity) context).isFinishing();
            }
        }
        return false;
    }
}
