package com.sylafen.KimGiSa.network.api;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The worker threads that the API requests run on. */
public final class NetworkManager {
    private static ExecutorService executor;
    private static Context context;

    private NetworkManager() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        if (executor == null || executor.isShutdown()) executor = Executors.newFixedThreadPool(3);
    }

    public static synchronized void shutdown() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    static synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) executor = Executors.newFixedThreadPool(3);
        return executor;
    }

    static Context context() {
        return context;
    }
}
