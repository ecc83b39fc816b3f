package cache

import app.parking9.PoiPlace
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of places by confirm id, filled by the category search and the confirm-id
 * lookup so that a later lookup can be served without a remote call.
 */
class PoiPlaceCacheDataSource {
    private val places = ConcurrentHashMap<String, PoiPlace>()

    fun putAll(poiPlaces: List<PoiPlace>) {
        poiPlaces.forEach { places[it.confirmId] = it }
    }

    fun getPoiPlace(confirmId: String): PoiPlace? = places[confirmId]
}
