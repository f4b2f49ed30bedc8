package com.zenvalor.gpca2021.imageloadingutility;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images by URL, kept in memory up to an eighth of the app's heap; the least recently
 * used go first.
 */
public class MemoryCache {

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String id) {
        return cache.get(id);
    }

    /** Keeps bitmap under id; a null bitmap is not kept. */
    public void put(String id, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(id, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
