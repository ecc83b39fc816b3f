/*
 * Parses byte-array data into a CachedMesh and stores it under key in the loader's cachedMeshes
 * while holding that map's lock; data that is not a ByteArray throws ClassCastException.
 */
package app.indoor.matching

import app.link.LinkTableParser
import java.io.Serializable

class MeshCacheWriter (private val data: Serializable, private val loader: NetworkMeshCache, private val key: String) {
	fun writeMesh(): CachedMesh?
	{
		val data1 = data as ByteArray

		val parser = LinkTableParser(data1)
		return synchronized(loader.cachedMeshes) {
			val mesh = CachedMesh().apply { this.mesh = parser }
				loader.cachedMeshes.put(key, mesh)
			}
	}
}
