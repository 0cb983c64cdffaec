/*
 * A Glide transformation that center-crops to the requested size, then paints the result through a
 * clamped shader as a rounded rectangle on an ARGB_8888 bitmap, leaving the corners transparent.
 * The radius is fixed in pixels per instance and is part of getId, so Glide caches results for
 * different radii separately.
 */
package com.obnelia.app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 圆角实现
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Each instance keeps its own radius; getId reads the same value.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context);
        // Uses the system display density, not the passed context: 5 dp at density 3.0 gives 15
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool may have no bitmap to offer; in that case centerCrop allocates one. A source
        // with a null config is treated as ARGB_8888.
        final Bitmap toReuse = pool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap transformed = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        return drawRoundedCorners(pool, transformed);
    }

    @Override
    public String getId() {
        // With the 15 px radius above the id ends in 15; a radius of 14.6 also rounds to 15 and
        // would share those cache entries.
        return RoundedCornersTransformation.class.getName() + Math.round(radius);
    }

    /**
     * 给图片画圆角
     */
    private Bitmap drawRoundedCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result;
        // When the pool returns null, a new bitmap of the source's size is created instead.
        result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // 圆角
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
