/*
 * A lazily created, process-wide LRU cache of decoded photos. A page calls loadBitmap; on a miss
 * the given task decodes the photo off the main thread, stores it through put and displays it
 * itself. Entries are weighed in kilobytes, so the least recently used photos are evicted once the
 * budget is passed.
 */
package com.mivorio.dev648834.app771315;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The process's one memory cache of decoded photos, keyed by asset path and sized to an eighth of
 * the app's memory class.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(final int maxKilobytes) {
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable value) {
                // Weight in KB to match the KB budget; a bitmap under 1 KB weighs 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            final int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // A 64 MB memory class gives 64 * 1024 / 8 = 8192 KB; later calls ignore their
            // context.
            instance = new ImageCache(memoryClass * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task, which caches the photo and shows it, and
     * returns null.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadTask task) {
        final BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Only a miss starts the task, so every call needs a fresh ImageLoadTask, since an
            // AsyncTask runs once.
            task.execute();
        }
        return drawable;
    }

    void put(final String assetPath, final BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
