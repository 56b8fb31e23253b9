package com.renvenix.mydiary.store.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of bitmaps by key, bounded by the bytes the bitmaps hold.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    public ImageCache(ImageCacheParams cacheParams) {
        memoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * Parameters of a cache: the bytes its memory cache may hold (5 MB unless set).
     */
    public static class ImageCacheParams {

        private static final int DEFAULT_MEM_CACHE_SIZE = 5 * 1024 * 1024;

        private int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

        /** The cache is in memory only, so its name is not used. */
        public ImageCacheParams(Context context, String uniqueName) {
        }

        /** Sets the memory cache to a share of the application's memory class. */
        public void setMemCacheSizePercent(Context context, float percent) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass();
            memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
        }
    }
}
