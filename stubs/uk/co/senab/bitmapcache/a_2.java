/*
 * Stand-in for Android-BitmapCache's BitmapLruCache (uk.co.senab.bitmapcache.BitmapLruCache) under the name that a
 * code shrinker gave it: a memory LruCache of bitmaps plus the disk folder that the builder is given.
 * Written from the caller (nl.daldevio.android.application.DaldeVioApplication).
 */
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public final class a_2 {

    /** When bitmaps that leave the cache are recycled. */
    public enum c {
        a
    }

    /** Builder of the cache. */
    public static final class a_3 {

        /** Share of the heap that the memory cache may take when sized from the heap. */
        private static final float HEAP_SHARE = 1f / 8f;

        private boolean memoryCacheEnabled;
        private int memoryCacheMaxSize;
        private boolean diskCacheEnabled;
        private File diskCacheLocation;
        private c recyclePolicy;

        /** The context is not needed by the stand-in: the caller gives the disk folder itself. */
        public a_3(Context context) {
        }

        /** Turns the memory cache on. */
        public a_3 c() {
            memoryCacheEnabled = true;
            return this;
        }

        /** Sizes the memory cache from the heap that the app may use. */
        public a_3 d() {
            memoryCacheMaxSize = Math.round(Runtime.getRuntime().maxMemory() * HEAP_SHARE);
            return this;
        }

        /** Turns the disk cache on. */
        public a_3 b() {
            diskCacheEnabled = true;
            return this;
        }

        /** The folder that the disk cache keeps its files in. */
        public a_3 a(File location) {
            diskCacheLocation = location;
            return this;
        }

        /** Sets the recycle policy. */
        public a_3 a(c policy) {
            recyclePolicy = policy;
            return this;
        }

        /** Builds the cache. */
        public a_2 a() {
            LruCache<String, Bitmap> memoryCache = null;
            if (memoryCacheEnabled && memoryCacheMaxSize > 0) {
                memoryCache = new LruCache<String, Bitmap>(memoryCacheMaxSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
            }
            // The folder is only kept; unlike the real builder, no disk cache is opened there.
            File diskCache = diskCacheEnabled ? diskCacheLocation : null;
            return new a_2(memoryCache, diskCache, recyclePolicy);
        }
    }

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheLocation;
    private final c recyclePolicy;

    private a_2(LruCache<String, Bitmap> memoryCache, File diskCacheLocation, c recyclePolicy) {
        this.memoryCache = memoryCache;
        this.diskCacheLocation = diskCacheLocation;
        this.recyclePolicy = recyclePolicy;
    }
}
