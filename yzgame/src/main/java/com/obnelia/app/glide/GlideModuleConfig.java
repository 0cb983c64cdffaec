/*
 * Configures Glide when it is built: the memory cache and the bitmap pool both get
 * EventKeys.cacheSize bytes, and bitmaps prefer RGB_565. registerComponents sets the NORMAL memory
 * category only when it is called on the main thread, and getCacheDir returns the external
 * Glide_cache folder used as the disk cache.
 */
package com.obnelia.app.glide;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import com.obnelia.app.config.EventKeys;

import java.io.File;

public class GlideModuleConfig implements GlideModule {

    /**
     * GlideBuilder keeps the last factory passed to setDiskCache, so the external Glide_cache
     * factory at the end, 1024*1024*1024 bytes (1 GiB), replaces the internal one.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Log.e("GlideModuleConfig", "" + EventKeys.cacheSize);
        // 250 MiB.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));

        //以字节为单位设置内存缓存的大小
        builder.setMemoryCache(new LruResourceCache(EventKeys.cacheSize));

        //设置bitmap池的大小
        builder.setBitmapPool(new LruBitmapPool(EventKeys.cacheSize));
        /*
         * 有时候我们的app需要大量的加载图片，但是他有可能会导致出现OOM
         * 选择RGB565 这样可以大量减少内存的占有率 可以很大程度避免OOM的出现
         */
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        // 设置磁盘缓存目录和缓存大小
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "Glide_cache", 1024 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
        if (isMainLooper) {
            glide.setMemoryCategory(MemoryCategory.NORMAL);
        }
    }

    /**
     * Builds the same path that the external disk cache factory uses. When getExternalCacheDir
     * returns null, the File constructor treats Glide_cache as a relative path.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "Glide_cache");
    }
}
