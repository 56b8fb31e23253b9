package com.renvenix.mydiary.store.cache;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the bitmaps of one image size in an ImageCache, by key. The store writes and reads the
 * files itself; this only keeps what it has decoded.
 */
public class ImageFetcher {

    private ImageCache imageCache;

    /** The size is that of the bitmaps the caller keeps here; they are not resized. */
    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
    }

    /**
     * Gives this fetcher its cache. The cache lives as long as the fetcher, so the fragment
     * manager is not needed to keep it.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
    }

    /** Nothing is loaded in the background here, so there is no task to stop. */
    public void setExitTasksEarly(boolean exitTasksEarly) {
    }

    /** The cache is in memory only, so there is nothing to write out. */
    public void flushCache() {
    }

    public void closeCache() {
        clearCache();
    }

    public void clearCache() {
        imageCache.clearCache();
    }

    public void addBitmap(String key, Bitmap bitmap) {
        imageCache.addBitmapToCache(key, bitmap);
    }

    public boolean isCaching(String key) {
        return imageCache.getBitmapFromMemCache(key) != null;
    }

    public Bitmap getBitmap(String key) {
        return imageCache.getBitmapFromMemCache(key);
    }
}
