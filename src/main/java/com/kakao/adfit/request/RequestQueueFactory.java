/*
 * Builds Volley request queues backed by a disk cache under the app's cache directory. The network
 * is chosen by whether user-agent info is given, and b() is called on the queue before it is
 * returned.
 */
package com.kakao.adfit.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.Network;

import java.io.File;

public class RequestQueueFactory {

    @NonNull
    public static RequestQueue create(Context context, a_2 userAgentInfo) {
        final RequestQueue queue;
        // Null info, which createDefault passes, gets a g_2 network; otherwise b_2 is built from
        // the context and the info.
        if (userAgentInfo == null) {
            queue = createQueue(context, new g_2());
        } else {
            queue = createQueue(context, new b_2(context, userAgentInfo));
        }
        return queue;
    }

    @NonNull
    private static RequestQueue createQueue(Context context, Network stack) {
        // Only the application context is captured by the supplier below, not the caller's
        // context.
        Context applicationContext = context.getApplicationContext();
        DiskBasedCache.FileSupplier diskBasedCacheDirSupplier = new DiskBasedCache.FileSupplier() {
            private File cacheDir = null;
            @Override
            public File get() {
                // The directory is resolved on the first get and reused after that.
                if (cacheDir == null) {
                    cacheDir = new File(applicationContext.getCacheDir(), "com.kakao.adfit.cache");
                }
                return cacheDir;
            }
        };
        RequestQueue queue = new RequestQueue(new DiskBasedCache(diskBasedCacheDirSupplier), stack);
        queue.b();
        return queue;
    }

    @NonNull
    public static RequestQueue createDefault(Context context) {
        return create(context, null);
    }
}
