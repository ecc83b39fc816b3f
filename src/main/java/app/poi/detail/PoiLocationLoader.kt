/*
 * Resolves a KATEC coordinate to a Location2 through the SDK, passing x and y as doubles; the
 * result may be null.
 */
package app.poi.detail

import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.poi.model.Location2

class PoiLocationLoader(private val poiRepository: NaviSdkApi) {
    suspend operator fun invoke(coordinate: NPCoordKatec): Location2? = poiRepository.getLocation(coordinate.x.toDouble(), coordinate.y.toDouble())
}
