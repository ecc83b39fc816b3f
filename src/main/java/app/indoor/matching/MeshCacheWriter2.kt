package app.indoor.matching

import app.link.SimpleLinkTableParser
import java.io.Serializable

/**
 * Parses the byte payload into a link table and caches it under key; data must be a ByteArray or
 * the cast throws ClassCastException.
 */
class MeshCacheWriter2(private val data : Serializable, private val loader: NetworkMeshCache, private val key: String) {

    // Returns the mesh previously cached under the key, if any
    fun write(): CachedMesh? {
        val bytes = (data as ByteArray)
        val previous: CachedMesh? = kotlin.run {
            val cache : Any? = loader.cachedMeshes
            // Locks on the cache object so concurrent writers cannot interleave puts; a null cache
            // throws here before anything is stored.
            synchronized(cache!!) {
                loader.cachedMeshes.put(
                    key,
                    CachedMesh().also { it.mesh = SimpleLinkTableParser(bytes) })  // Store the parsed mesh in the cache
            }
        }
        return previous

    }
}
