/*
 * Turns a CCTV point of interest into a CCTV layer place, or returns null when the point has no
 * WGS84 coordinate.
 */
package app.map.place

import app.map.layer.LayerPlace
import app.navi.route.CoordinateConverter
import app.place.PlaceInfo
import app.poi.model.PoiCctv
import home.place.mapper.toMapPlaceInfo

object Wgs84PlaceMapper : (PoiCctv) -> LayerPlace.CctvPlace? {
    override fun invoke(poi: PoiCctv): LayerPlace.CctvPlace? {
        val wgs = poi.pointWgs84 ?: return null
        // Longitude goes in first. The resulting KATEC x and y become the PlaceInfo position,
        // which toMapPlaceInfo then converts.
        val katec = CoordinateConverter.wgs84ToKatec(wgs.lng, wgs.lat)
        return LayerPlace.CctvPlace(
            mapPlaceInfo = PlaceInfo(poi.name, katec.x, katec.y).toMapPlaceInfo(),
            cctv = poi,
        )
    }
}
