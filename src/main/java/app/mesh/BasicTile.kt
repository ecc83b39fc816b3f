/*
 * Holds a cached tile's identity and optional bytes; the label passed in becomes CacheItem's md5.
 */
package app.mesh

import app.bradavex.TrafficStateHolder

@ExperimentalUnsignedTypes
class BasicTile(
    val id: Int,
    val level: Int,
    val cacheKey: String,
    var data: ByteArray?,
    label: String?,
    var renderData: TrafficStateHolder?,
    var priority: Int,
    var revision: Int
) : CacheItem(label) {

    /**
     * Starts an empty tile with no data, label or render state, and priority -1.
     */
    constructor(
        id: Int,
        level: Int,
        cacheKey: String,
        revision: Int
    ) : this(id, level, cacheKey, null, null, null, -1, revision)
}
