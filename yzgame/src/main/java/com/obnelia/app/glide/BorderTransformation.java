/*
 * Glide transformation that centre-crops the source to the requested size, then draws a stroked
 * border along the edges. Pooled bitmaps are reused for the crop and the result, and the crop is
 * returned to the pool afterwards.
 */
package com.obnelia.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 带边框的图片：居中裁剪后沿边画一圈边框
 */
public class BorderTransformation extends BitmapTransformation {

    private final int borderWidth;
    private final int borderColor;

    public BorderTransformation(Context context, int borderWidth, @ColorInt int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap may report a null config, so ARGB_8888 is used then.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, config), toTransform,
                outWidth, outHeight);
        // The result is always ARGB_8888, whatever the source config.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // The pool may return null when it has no fitting bitmap.
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(cropped, 0, 0, null);
        // A width of zero or less draws no border.
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // A stroke is centred on its path, so an inset of half the width keeps it fully
            // inside, e.g. a width of 4 gives a rect from 2 to width minus 2, painting 0 to 4.
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, result.getWidth() - half, result.getHeight() - half, paint);
        }
        // The crop is an intermediate; it is released unless it is the source or the result, and
        // recycled when the pool refuses it.
        if (cropped != toTransform && cropped != result && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Width and colour are part of the cache key.
        return BorderTransformation.class.getName() + borderWidth + "_" + borderColor;
    }
}
