/*
 * Defines the marker kinds shown on the map: a plain default marker and a POI marker carrying
 * search-result details. Each kind uses its class name as its layer id and builds its id from that
 * layer, the place name and the coordinates.
 */
package app.map.marker3

import app.poi.model.FuelType
import app.poi.model.PoiSearch

sealed class MarkerItem: MapItem() {
    class DefaultMarkerItem(override val mapPlaceInfo: MapPlaceInfo,
                            override val visible: Boolean = true) : MarkerItem() {
        override val id: String get() = getDefaultMarkerId(this)
        override val layerId: String get() = DefaultMarkerItem::class.java.name
    }


    sealed class PoiBaseMarkerItem: MarkerItem() {
        data class PoiMarker(override val mapPlaceInfo: MapPlaceInfo,
                             override val visible: Boolean = true,
                             val visibleBadge: Boolean,
                             val content: String,
                             val info: String,
                             val imageUrl: String,
                             val selected: Boolean,
                             val fuelType: FuelType = FuelType.NONE,
                             val poiType: String,
                             val isTParking: Boolean,
                             val poiSearch: PoiSearch) : PoiBaseMarkerItem() {
            /**
             * Selection, badge and content do not affect the id, so toggling selected keeps the
             * same id while data-class equality changes.
             */
            override val id: String get() = getDefaultMarkerId(this)
            override val layerId: String get() = LAYER_ID
            companion object {
                /**
                 * Kept in the companion so the POI layer id can be read without building a marker.
                 */
                val LAYER_ID = PoiMarker::class.java.name

            }
        }
    }
}
