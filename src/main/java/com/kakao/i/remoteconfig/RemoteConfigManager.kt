/*
 * Fetches remote config fields by name on the IO dispatcher and keeps them in an in-memory cache,
 * taking a per-name mutex around each lookup. fieldAsSingle exposes the same suspend path to
 * RxJava callers.
 */
package com.kakao.i.remoteconfig

import androidx.annotation.Keep
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.RemoteConfigField
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.sync.withLock

@Keep
object RemoteConfigManager {

    private val locks = WeakHashMap<String, Mutex>()
    /**
     * Entries are never removed here, so a fetched field is reused for the rest of the process.
     */
    private val cache = Collections.synchronizedMap(mutableMapOf<String, RemoteConfigField>())

    @JvmStatic
    fun fieldAsSingle(name: String) =
        rxSingle {
            getField(name)
        }

    // One mutex per config name so concurrent requests for the same field fetch it only once
    private fun lock(name: String) = synchronized(locks) { locks.getOrPut(name) { Mutex() } }

    /**
     * The lock is held across the network await, so a waiting caller then finds the cached value.
     * A failed fetch throws before also runs, so nothing is cached and the next call retries.
     */
    suspend fun getField(name: String) = withContext(Dispatchers.IO) {
        lock(name).withLock {
            cache[name] ?: api.getRemoteConfigV1(name).await().also { cache[name] = it }
        }
    }

}
