package com.obnelia.app.glide;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import b.a.a.j;
import b.a.a.k;
import b.a.a.l;
import b.a.a.r.i.m.f;
import b.a.a.r.i.n.g;
import b.a.a.r.i.n.h;

import com.obnelia.app.config.EventKeys;

import java.io.File;

/**
 * Configures the image loader once through the builder, then applies a request priority once the
 * loader exists; the second pass does so only on the main thread.
 */
public class GlideModuleConfig implements b.a.a.s.a_2 {

    @Override
    public void a(Context context, k builder) {
        Log.e("GlideModuleConfig", "" + EventKeys.cacheSize);
        // 262144000 bytes is 250 MiB.
        builder.a(new g(context, 262144000));

        //以字节为单位设置内存缓存的大小
        builder.a(new h(EventKeys.cacheSize));

        //设置bitmap池的大小
        builder.a(new f(EventKeys.cacheSize));
        /*
         * 有时候我们的app需要大量的加载图片，但是他有可能会导致出现OOM
         * 选择RGB565 这样可以大量减少内存的占有率 可以很大程度避免OOM的出现
         */
        builder.a(b.a.a.r.a_2.PREFER_RGB_565);

        // 设置磁盘缓存目录和缓存大小
        builder.a(new b.a.a.r.i.n.f(context, "Glide_cache", 1024 * 1024 * 1024));
    }

    @Override
    public void a(Context context, j glide) {
        boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
        if (isMainLooper) {
            // Off the main thread this hook leaves the priority untouched.
            glide.a(l.NORMAL);
        }
    }

    public static File getCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "Glide_cache");
    }
}
