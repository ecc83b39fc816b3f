/*
 * Models the search layer's map markers as a closed set of selectable place kinds, each holding a
 * MapPlaceInfo and a selection flag under one shared layer id. Guide and POI markers lift a
 * caller-given rank when selected, so a selected guide marker (Int.MAX_VALUE) outranks a selected
 * POI marker (Int.MAX_VALUE - 1).
 */
package app.map.layer

import app.design.DrawableResources
import app.map.marker5.LayerType
import app.search2.PlaceCategory2
import app.search2.SearchPackage
import app.search2.StationAttribute
import drive.viewmodel.DrawableIds
import map.model.MapPlaceInfo

sealed class SearchLayer : SelectablePlace() {

    companion object {
        val LAYER_ID: String = LayerType.SEARCH.key
    }

    /**
     * Set once here, so every subclass reports the same search layer key.
     */
    override val layerId: String = LAYER_ID

    data class BasePlace(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean = false,
    ) : SearchLayer() {
        fun getIconResId(): Int = DrawableResources.navi_ic_pin_center
    }

    data class GuideItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,
        val entryNumber: Int,
        val scrollPos: Int = -1,
        val isNumberVisible: Boolean,
    ) : SearchLayer() {
        // A selected marker always ranks above every other one.
        fun getRank(optionRank: Int) = if (isSelected) Int.MAX_VALUE else optionRank

        /**
         * entryNumber is one-based, so entry 1 maps to position 0.
         */
        fun getGuidePosition() = entryNumber - 1

        /**
         * Same arithmetic as getGuidePosition, so entry 3 gives index 2.
         */
        fun getGuideIndex() = entryNumber - 1
    }

    data class PoiItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,
        val scrollPos: Int = -1,
        val isTService: Boolean = false,
        val attribute: StationAttribute? = null,
        val type: PlaceCategory2,
        val keyword: String?,
    ) : SearchLayer() {
        // A selected marker ranks just below a selected guide marker.
        fun getRank(optionRank: Int) = if (isSelected) Int.MAX_VALUE - 1 else optionRank
    }

    data class PackageItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,
        val packageItem: SearchPackage.Item,
    ) : SearchLayer() {
        /**
         * Recomputed on each read from the package item's own isTService() result, not from this
         * class's isTService() below.
         */
        val markerBgRes: Int
            get() = if (packageItem.isTService()) {
                DrawableResources.navi_bg_search_marker_t_oval
            } else {
                DrawableResources.navi_bg_search_marker_oval
            }

        fun getMarkerIconRes(): Int = if (packageItem.isTService()) {
            DrawableIds.ic_24_parking_t
        } else {
            DrawableIds.ic_24_parking_fill
        }

        /**
         * True only on an exact, case-sensitive match of the item's code, so a null code gives
         * false.
         */
        fun isTService(): Boolean {
            return packageItem.code == "PRODUCT_SERVICE"
        }
    }
}
