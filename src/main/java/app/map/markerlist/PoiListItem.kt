package app.map.markerlist

import app.poi.model.PoiDetail

/**
 * One row of the POI list shown for a tapped cluster of map markers: the marker's id and its place.
 */
data class PoiListItem(
    val markerId: String,
    val poiDetail: PoiDetail,
)
