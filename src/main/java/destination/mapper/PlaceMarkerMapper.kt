package destination.mapper

import app.destination.Destination2
import app.destination.toPlaceInfo
import app.map.layer.LayerPlace
import home.place.mapper.toMapPlaceInfo

/**
 * destination to place marker item
 */
fun Destination2.toPlaceMarkerItem(): LayerPlace {
    val placeInfo = this.toPlaceInfo().toMapPlaceInfo()
    // The ids "_home" and "_work" select dedicated marker types, and every other id becomes a
    // general place. The id is always kept as poiId.
    val layerPlace = when (this.destinationId) {
        "_home" -> LayerPlace.Place.HomePlace(
            mapPlaceInfo = placeInfo,
            poiId = this.destinationId
        )
        "_work" -> LayerPlace.Place.WorkPlace(
            mapPlaceInfo = placeInfo,
            poiId = this.destinationId
        )
        else -> LayerPlace.Place.GeneralPlace(
            mapPlaceInfo = placeInfo,
            poiId = this.destinationId
        )
    }
    return layerPlace
}
