package cache

import app.geo.NPCoordKatec
import app.navigation.model.NPGeocode
import java.util.concurrent.ConcurrentHashMap

/**
 * Reverse-geocode results kept in memory by position, so a repeated lookup of the same point needs
 * no new request.
 */
class ReverseGeocodeCache {
    private val geocodes = ConcurrentHashMap<NPCoordKatec, NPGeocode>()

    fun get(pos: NPCoordKatec): NPGeocode? = geocodes[pos]

    fun set(pos: NPCoordKatec, geocode: NPGeocode) {
        geocodes[pos] = geocode
    }
}
