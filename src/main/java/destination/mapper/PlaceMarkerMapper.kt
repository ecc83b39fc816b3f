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
    // general place. The id is always kept as destinationId.
    val layerPlace = when (this.destinationId) {
        "_home" -> LayerPlace.DestinationPlace.HomePlace(
            mapPlaceInfo = placeInfo,
            destinationId = this.destinationId
        )
        "_work" -> LayerPlace.DestinationPlace.WorkPlace(
            mapPlaceInfo = placeInfo,
            destinationId = this.destinationId
        )
        else -> LayerPlace.DestinationPlace.OtherDestinationPlace(
            mapPlaceInfo = placeInfo,
            destinationId = this.destinationId
        )
    }
    return layerPlace
}
