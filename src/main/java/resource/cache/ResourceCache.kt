/*
 * Keeps downloaded navigation resources in a 50-entry in-memory LRU map in front of a disk-cached
 * loader. init must run before any load or clear call, because it sets the resource directory,
 * opens the SQLite-backed disk cache and creates the map that both load methods lock on. Each load
 * turns the resource type into a key prefix and returns whatever bytes are cached at that moment.
 * On a miss it also starts an asynchronous request whose callback fills the entry, so the caller
 * only sees the bytes on a later call.
 */
package resource.cache

import android.app.Application
import androidx.collection.LruCache
import app.car3.KNGetResourceDir
import app.car3.NaviSdk
import app.download2.DataClient
import app.download2.DiskCachedLoader
import app.error2.ErrorDetails
import app.http.RequestType
import resource.ResourceType
import java.io.File

@Suppress("unused")
class ResourceCache : DiskCachedLoader() {
    /**
     * Assigned only in init, and any use before that throws. An entry with null data is a
     * placeholder for a resource that has already been requested.
     */
    lateinit var cachedResources: LruCache<String, KNResourceDataHolder>

    fun loadResource(
        aType: ResourceType,
        aName: String,
        aVersion: Int,
    ): ByteArray? {
        // With no disk cache or a negative version, nothing is requested and the caller gets null.
        if (!hasDiskCache() || aVersion < 0) return null

        // Unknown types get a null prefix and return null below. For example, RGImageNight_Small
        // with name "a1" gives key "rgimg_n_s_a1" and request path "jcview/2/night/a1".
        // RoadEventIcon has no category, so its path is just the name.
        val (prefix: String?, category: String?, serverUrl: String?) = when (aType) {
            ResourceType.KNResourceType_RGImageDay_Large -> Triple(
                "rgimg_d_l",
                "jcview/1/day",
                NaviSdk.getConfiguration()!!.getRGImageUrl()
            )

            ResourceType.KNResourceType_RGImageNight_Large -> Triple(
                "rgimg_n_l",
                "jcview/1/night",
                NaviSdk.getConfiguration()!!.getRGImageUrl()
            )

            ResourceType.KNResourceType_RGImageDay_Small -> Triple(
                "rgimg_d_s",
                "jcview/2/day",
                NaviSdk.getConfiguration()!!.getRGImageUrl()
            )

            ResourceType.KNResourceType_RGImageNight_Small -> Triple(
                "rgimg_n_s",
                "jcview/2/night",
                NaviSdk.getConfiguration()!!.getRGImageUrl()
            )

            ResourceType.KNResourceType_RGSoundMan -> Triple(
                "rgsnd_m",
                "man",
                NaviSdk.getConfiguration()!!.getRGSoundUrl()
            )

            ResourceType.KNResourceType_RGSoundWoman -> Triple(
                "rgsnd_w",
                "woman",
                NaviSdk.getConfiguration()!!.getRGSoundUrl()
            )

            ResourceType.KNResourceType_RoadEventIcon -> Triple(
                "reicon", null, NaviSdk.getConfiguration()!!.getYugoImageUrl()
            )

            else -> Triple(null, null, null)
        }
        if (prefix.isNullOrEmpty()) return null

        val key = "${prefix}_$aName"
        val name = if (category != null) "$category/$aName" else aName

        synchronized(cachedResources) {
            val cacheHit = cachedResources[key]
            val holder = cacheHit?.data
            // cacheHit is null only when the key was never stored or was evicted. A placeholder
            // stops later calls from sending a duplicate request. If that request fails, the
            // placeholder stays, and calls keep returning null until the entry is evicted or
            // cleared.
            if (cacheHit == null && holder == null) {
                // An empty holder marks the resource as already requested
                cachedResources.put(key, KNResourceDataHolder(null))
                ensureResource(
                    "resource",
                    key.hashCode(),
                    aVersion,
                    serverUrl!!,
                    name,
                    RequestType.KNHttpRequestType_Resource
                ) { error, data2 ->
                    if (error == null) {
                        // The callback takes the lock again before it writes. Only non-null bytes
                        // replace the placeholder.
                        synchronized(cachedResources) {
                            val data = data2?.get("data") as ByteArray?
                            if (data != null) {
                                cachedResources.put(key, KNResourceDataHolder(data))
                            }
                        }
                    }
                }
            }
            // On the first call this is null, even when the download started here later succeeds.
            return holder
        }
    }

    fun init(application: Application, onError: ((ErrorDetails?) -> Unit)?) {
        tag = KNGetResourceDir()
        synchronized(this) {
            val context = application.applicationContext
            diskCache = DataClient(
                context,
                tag + File.separator + "resource.sqlite",
                arrayOf("resource")
            )
            // LruCache counts each entry as size 1 by default, so the map holds 50 keys,
            // placeholders included.
            cachedResources = LruCache(50)
        }
    }

    fun clearCache() {
        // This also drops placeholders, so the next load of each key sends a new request.
        cachedResources.evictAll()
    }

    fun loadSoundInfo(
        aType: ResourceType,
        aName: String,
        aUrl: String
    ): ByteArray? {
        if (!hasDiskCache()) return null

        val prefix: String? = when (aType) {
            ResourceType.KNResourceType_SoundInfo -> "sndinfo"
            else -> null
        }
        if (prefix.isNullOrEmpty()) return null

        val key = "${prefix}_$aName"

        synchronized(cachedResources) {
            val cacheHit = cachedResources[key]
            val holder = cacheHit?.data
            // Unlike loadResource, a placeholder does not block a request here. Every call that
            // finds no bytes requests the URL again.
            if (holder == null) {
                cachedResources.put(key, KNResourceDataHolder(null))
                // The URL comes straight from the caller, and no version is checked.
                requestResource(key.hashCode(), RequestType.KNHttpRequestType_Packet, aUrl) { error, data2 ->
                    if (error == null) {
                        synchronized(cachedResources) {
                            val data = data2?.get("data") as ByteArray?
                            if (data != null) {
                                cachedResources.put(key, KNResourceDataHolder(data))
                            }
                        }
                    }
                }
            }
            return holder
        }
    }
}
