/*
 * Models the items drawn on one map layer as a sealed hierarchy, so code handling them can cover
 * every kind exhaustively. Each variant supplies the place info and selection flag that
 * SelectablePlace declares, and all of them share one layer id taken from the route layer type.
 * Fuel items rebuild their place info from their search result on every read. Road events fold
 * their source codes into a smaller set of display types.
 */
package app.map.layer

import app.guidance.model.RoadEvent
import app.map.marker5.LayerType
import app.poi.model.FuelType
import app.poi.model.PoiCctv
import map.model.MapPlaceInfo

sealed class PlaceLayerItem: SelectablePlace() {
    /**
     * This is fixed for every variant, so all these items land on the same layer whatever their
     * kind.
     */
    override val layerId: String = LAYER_ID

    companion object {
        val LAYER_ID: String = LayerType.ROUTE.key
    }

    /**
     * When no scroll position is given, scrollPos defaults to -1.
     */
    data class PoiItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,

        val scrollPos: Int = -1,
        val searchResultItem: app.search2.PoiItem.Poi,
    ) : PlaceLayerItem()

    data class DefaultItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,

        val type: RoutePointType,
        val parkingType: ParkingType? = null,
        val payload: Any? = null
    ) : PlaceLayerItem() {
        enum class RoutePointType { START, DESTINATION, WAYPOINT1, WAYPOINT2, WAYPOINT3, BRANCH }
        enum class ParkingType { PARKING_PASS, PARKING_SALE, PARKING_SEARCH }
    }

    data class CctvItem(override val mapPlaceInfo: MapPlaceInfo, override val isSelected: Boolean, val poiCCTV: PoiCctv) :
        PlaceLayerItem()

    data class FuelItem(
        override val isSelected: Boolean = false,
        val isLowest: Boolean,
        val content: String?,
        val content2: String?,
        val info: String,
        val imageUrl: String,
        val fuelType: FuelType = FuelType.NONE,
        val poiType: String,
        val isTParking: Boolean,
        val poi: app.search2.PoiItem.Poi,
        val isRecommend: Boolean,
    ) : PlaceLayerItem() {
        /**
         * The hash uses id alone instead of the generated field-by-field hash, so fuel items with
         * the same id hash alike even when their prices or flags differ.
         */
        override fun hashCode(): Int = this.id.hashCode()

        /**
         * The value is not stored. Each access builds a new MapPlaceInfo from poi.placeInfo,
         * copying the name, coordinates, both addresses and poiId.
         */
        override val mapPlaceInfo: MapPlaceInfo
            get() = MapPlaceInfo(poi.placeInfo.name, poi.placeInfo.x, poi.placeInfo.y, poi.placeInfo.addr, poi.placeInfo.road_addr, poiId = poi.placeInfo.poiId)
    }

    data class RoadEventItem(
        override val isSelected: Boolean = false,
        override val mapPlaceInfo: MapPlaceInfo,
        val isTotalBlocking: Boolean,
        val type: RoadEventType,
        val payload: Any?
    ) : PlaceLayerItem() {
        enum class RoadEventType {
            YUGO_ACCIDENT, YUGO_CONSTRUCTION, YUGO_CONTROL, YUGO_WEATHER;

            companion object {
                /**
                 * The when is an expression with no else branch, so a new RoadEventCode will not
                 * compile until it gets a branch here. FESTIVAL and ACCIDENT both become
                 * YUGO_ACCIDENT.
                 */
                fun from(roadEvent: RoadEvent): RoadEventType = when(roadEvent.code) {
                    RoadEvent.RoadEventCode.FESTIVAL,
                    RoadEvent.RoadEventCode.ACCIDENT -> YUGO_ACCIDENT
                    RoadEvent.RoadEventCode.WORK -> YUGO_CONSTRUCTION
                    RoadEvent.RoadEventCode.CONTROL -> YUGO_CONTROL
                    RoadEvent.RoadEventCode.WEATHER -> YUGO_WEATHER
                }
            }
        }
    }

    data class BatteryItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,

        val type: BatteryType,
        val remainBattery: Int
    ) : PlaceLayerItem() {
        /**
         * Appending "battery" keeps this id distinct from the id that SelectablePlace alone would
         * give the same place.
         */
        override val id: String
            get() = super.id + "battery"
        enum class BatteryType { VIA }
    }
}
