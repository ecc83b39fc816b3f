package app.mesh

/**
 * Shared base for cached items; label is mutable and may be null.
 */
open class CacheItem(
	var label: String? = null,
)
