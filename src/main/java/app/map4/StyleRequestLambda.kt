/*
 * Builds a BasicTile for the given id, level and cache key with the current parking-lot version,
 * and adds it to the active store's sink.
 */
package app.map4

import app.map.overlay2.MapConfig
import app.mesh.BasicTile

class StyleRequestLambda(
    private val id: Int, private val level: Int, private val cacheKey: String
) {
    suspend operator fun invoke() {
        val store = MapRepository.activeStore;
        val sink = store.sink;
        // With no sink attached the request is dropped without building a tile.
        if (sink != null) {
            val version = MapConfig.parkinglotVersion;
            val tile = BasicTile(id, level, cacheKey, version);
            sink.addMesh(id, tile, cacheKey)
        }
    }
}
