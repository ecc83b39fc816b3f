package com.sylafen.KimGiSa.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sylafen.KimGiSa.application.GlobalApplication;

/** The one image loader of the app: web images fetched through Volley and kept in a memory cache (1/8 of the heap). */
public final class ImageLoaderManager {
    private static ImageLoaderManager instance;

    private final ImageLoader imageLoader;

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) instance = new ImageLoaderManager();
        return instance;
    }

    private ImageLoaderManager() {
        RequestQueue queue = Volley.newRequestQueue(GlobalApplication.getContext());
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
