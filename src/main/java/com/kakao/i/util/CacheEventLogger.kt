/*
 * Receives CacheDataSource events and logs cached-byte reads to Timber at debug level;
 * ignored-cache notices are dropped.
 */
package com.kakao.i.util

import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import timber.log.Timber

internal class CacheEventLogger : CacheDataSource.EventListener {
    override fun onCacheIgnored(reason: Int) {
    }

    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
        Timber.d("onCachedBytesRead[cachedBytes:$cacheSizeBytes, cachedBytesRead: $cachedBytesRead]")
    }
}
