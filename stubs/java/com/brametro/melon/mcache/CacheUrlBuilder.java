/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache): see
 * MelonStreamCacheManager. It is NOT that library. It builds the cache URL Player hands to
 * convertProxyUri: the stream URL with the song id and the cache flag as query parameters.
 */
package com.brametro.melon.mcache;

import android.net.Uri;

public final class CacheUrlBuilder {
    private final String url;
    private final String songId;
    private boolean cacheEnable;

    public CacheUrlBuilder(String url, String songId) {
        this.url = url;
        this.songId = songId;
    }

    public CacheUrlBuilder cacheEnable(boolean enable) {
        this.cacheEnable = enable;
        return this;
    }

    public String build() {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("songId", songId)
                .appendQueryParameter("cacheEnable", String.valueOf(cacheEnable))
                .build()
                .toString();
    }
}
