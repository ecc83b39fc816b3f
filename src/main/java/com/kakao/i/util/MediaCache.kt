/*
 * Builds ExoPlayer media sources whose network reads can be stored in an on-disk SimpleCache. One
 * SimpleCache per directory lives in the shared instances map, created on demand by cacheProvider,
 * so objects pointing at the same directory share it. createMediaSource2 picks HLS or progressive
 * playback from the URI path and wraps the network source in a CacheDataSource only for non-HLS
 * items with a cache key. releaseCache closes the cache and opens a fresh one so the object stays
 * usable.
 */
package com.kakao.i.util

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.UserManager
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.kakao.i.TelteVio
import com.kakao.i.http.HttpUtils
import com.kakao.i.http.OkHttpClientFactory
import com.kakao.i.master.Player
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import okhttp3.CacheControl
import okio.ByteString.Companion.encodeUtf8
import timber.log.Timber
import java.io.File

class MediaCache @JvmOverloads constructor(
    private val context: Context,
    private val cacheDirectory: File,
    maxStorage: Long,
    private val fragmentBytes: Long = 20L * 1024 * 1024,
) {
    /**
     * getOrPut only builds a cache when the directory has none; maxStorage is the LRU eviction
     * limit in bytes, and the device id is passed as the key argument with both flags false.
     */
    private val cacheProvider = {
        instances.getOrPut(cacheDirectory) {
            SimpleCache(
                cacheDirectory,
                LeastRecentlyUsedCacheEvictor(maxStorage),
                StandaloneDatabaseProvider(context),
                computeDeviceId(context), false, false
            )
        }
    }

    private var cache: SimpleCache = cacheProvider.invoke()

    fun createMediaSource2(uri: Uri, cacheKey: String?): MediaSource {
        val isHls = Player.isHlsExtension(uri.path)
        val okHttpClient = OkHttpClientFactory.createClientBuilder(context)
            .build()
        // Each createDataSource call builds a new source; inside this object, baseUpstreamFactory
        // means the member below, not this outer local.
        val baseUpstreamFactory = object : DataSource.Factory {
            private val bandwidthMeter: TransferListener = DefaultBandwidthMeter.Builder(context).build()
            private val okHttpDataSourceFactory =
                OkHttpDataSource.Factory(okHttpClient).run {
                    setUserAgent(getUserAgent(uri))
                    // FORCE_NETWORK stops OkHttp from answering from its own HTTP cache, leaving
                    // caching to SimpleCache.
                    setCacheControl(CacheControl.FORCE_NETWORK)
                }
            private val baseUpstreamFactory: DataSource.Factory =
                DefaultDataSourceFactory(context, bandwidthMeter, okHttpDataSourceFactory)

            override fun createDataSource(): DataSource =
                if (StringUtils.isNotBlank(cacheKey) && !isHls) {
                    CacheDataSource(
                        cache,
                        baseUpstreamFactory.createDataSource(),
                        FileDataSource(),
                        CacheDataSink(cache, fragmentBytes),
                        CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                        CacheEventLogger()
                    )
                } else baseUpstreamFactory.createDataSource()
        }
        return if (isHls) HlsMediaSource.Factory(baseUpstreamFactory)
            .createMediaSource(MediaItem.fromUri(uri))
        else ProgressiveMediaSource.Factory(baseUpstreamFactory)
            .createMediaSource(
                MediaItem.Builder()
                    .setCustomCacheKey(cacheKey)
                    .setUri(uri)
                    .build()
            )
    }

    fun releaseCache() {
        try {
            cache.release()
        } catch (e: Cache.CacheException) {
            Timber.e(e)
        } finally {
            // Removing the entry even when release fails keeps getOrPut from handing back the
            // released instance on the next line.
            instances.remove(cacheDirectory)
        }
        cache = cacheProvider.invoke()
    }

    private fun getUserAgent(uri: Uri): String {
        // Service hosts get the SDK's default agent; any other host gets ExoPlayer's generic app
        // agent string.
        return if (HttpUtils.isServiceHost(uri.host)) {
            Timber.d("%s is Kakao Service Domain, Set user-agent", uri.host)
            TelteVio.getDefaultUserAgent()
        } else Util.getUserAgent(context, "HeyKakao")
    }

    @SuppressLint("HardwareIds")
    private fun computeDeviceId(context: Context): ByteArray {
        val sb = StringBuilder()
        try {
            sb.append(
                context.applicationContext
                    .packageManager
                    .getPackageInfo(context.packageName, 0)
                    .firstInstallTime
            )
        } catch (ignore: PackageManager.NameNotFoundException) {
        }
        (context.applicationContext.getSystemService(Context.USER_SERVICE) as? UserManager)?.let { userManager ->
            sb.append(userManager.getSerialNumberForUser(Process.myUserHandle()))
        }
        sb.append(Build.SERIAL)
        return sb.toString().encodeUtf8().md5().toByteArray()
    }

    companion object {
        private val instances = mutableMapOf<File, SimpleCache>()
    }
}
