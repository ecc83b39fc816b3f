package app.mesh

/**
 * Shared base for cached items; label is mutable and may be null.
 */
open class CacheItem(
	var label: String? = null,
) {
	// The md5 of the tile's stored data is the label the tile is built with.
	var md5: String?
		get() = label
		set(value) { label = value }
}
