/*
 * A stateless function object that turns one Destination2 into a layer place by calling
 * toPlaceMarkerItem.
 */
package app.map.place

import app.destination.Destination2
import app.map.layer.LayerPlace
import destination.mapper.toPlaceMarkerItem

object PlaceMarkerMapper : (Destination2) -> LayerPlace {
    override fun invoke(item: Destination2): LayerPlace {
        return item.toPlaceMarkerItem()
    }
}
