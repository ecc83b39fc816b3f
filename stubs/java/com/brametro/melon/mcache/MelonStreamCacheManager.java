/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves and whose proxy server and native decryption are not in this tree. It is NOT that
 * library: it keeps the started/stopped state that Player asks for, and convertProxyUri refuses,
 * so an "mcache:" item fails to prepare (Player reports it as MediaSourceItemCreationException)
 * instead of playing undecrypted data.
 */
package com.brametro.melon.mcache;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MelonStreamCacheManager {
    private static final MelonStreamCacheManager INSTANCE = new MelonStreamCacheManager();

    private final AtomicBoolean caching = new AtomicBoolean(false);

    private MelonStreamCacheManager() {
    }

    public static MelonStreamCacheManager getInstance() {
        return INSTANCE;
    }

    public void startCaching() {
        caching.set(true);
    }

    public void stopCaching() {
        caching.set(false);
    }

    public boolean isCaching() {
        return caching.get();
    }

    public String convertProxyUri(String cacheUrl, String decryptionKey) {
        if (!caching.get()) {
            throw new IllegalStateException("Stream cache is not started");
        }
        throw new UnsupportedOperationException("Stream cache proxy is not available: " + cacheUrl);
    }
}
