/*
 * Static helpers: mask a phone number, shrink a bitmap to JPEG bytes under a size limit, and build
 * a solid-color fallback thumbnail.
 */
package com.garrario.onegametrade.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    /**
     * 手机号中间四位打码：138****1234
     */
    public static String hideTelNum(String phone) {
        // Null, empty or inputs shorter than 7 characters come back unchanged. Otherwise the first
        // three and last four characters are kept around four stars, so "0123456789" gives
        // "012****6789".
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 压缩图片，直到不超过 maxKb（微信缩略图限 32kb）
     */
    public static byte[] compressBitmapByteUnderSize(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return new byte[0];
        }
        Bitmap bmp = bitmap;
        // 缩略图不需要大图
        if (bmp.getWidth() > 150 || bmp.getHeight() > 150) {
            // Scales the longer side down to 150 and keeps the aspect ratio, so 300x200 becomes
            // 150x100. Each side is at least 1 pixel.
            float scale = 150f / Math.max(bmp.getWidth(), bmp.getHeight());
            bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
                    Math.max(1, (int) (bmp.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Lowers quality 100, 90, down to 10. If quality 10 is still over maxKb, those bytes are
        // returned anyway.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * 缩略图备用数据：一张纯色的小图
     */
    public static byte[] transFromData() {
        // Fixed 100x100 bitmap filled with one color, compressed as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FF5C6A"));
        canvas.drawRect(0, 0, 100, 100, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
