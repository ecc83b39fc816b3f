package app.drive.marker

import app.geom.FloatPoint
import app.map.markerlist.PoiListItem

/**
 * The list of POIs under a tapped cluster of map markers, shown at the tapped screen point.
 */
sealed class MarkerListUIModel {

    data object Empty : MarkerListUIModel()

    data class Loaded(
        val screenPoint: FloatPoint,
        val items: List<PoiListItem>
    ) : MarkerListUIModel() {
        val markerListItem: List<PoiListItem> get() = items
    }
}
