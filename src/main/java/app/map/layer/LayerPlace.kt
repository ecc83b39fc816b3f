/*
 * Models the place items drawn on map layers as a closed hierarchy over MapPlaceItem, where each
 * concrete type carries its MapPlaceInfo plus data specific to its layer. Every type answers
 * layerId from a LayerType key: AD, CCTV, or one PLACE key shared by all destination kinds.
 * Because the hierarchy is sealed, a when over LayerPlace can cover every case without an else
 * branch.
 */
package app.map.layer

import app.map.marker5.LayerType
import app.poi.model.PoiCctv
import com.brisavik.navi.home.util.getSubTextMax
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo

sealed class LayerPlace : MapPlaceItem() {

    data class CommercialPlace(
        override val mapPlaceInfo: MapPlaceInfo,
        val imageUrl: String,
        val landingUrl: String,
        val name: String? = null,
        val zoomLevel: Int
    ) : LayerPlace() {

        /**
         * Fixed to the AD key, so every commercial place lands on one layer whatever its
         * zoomLevel.
         */
        override val layerId: String
            get() = LayerType.AD.key
    }

    data class CctvPlace(
        override val mapPlaceInfo: MapPlaceInfo,
        val cctv: PoiCctv
    ) : LayerPlace() {

        override val layerId: String
            get() = LayerType.CCTV.key
    }

    sealed class DestinationPlace : LayerPlace() {

        abstract val destinationId: String

        abstract val name: String

        companion object {
            /**
             * Held in the companion so the key can be read without an instance.
             */
            val LAYER_ID: String = LayerType.PLACE.key
        }

        /**
         * HomePlace, WorkPlace and OtherDestinationPlace share one LayerType.PLACE id, so they sit on one layer and differ
         * only in their name.
         */
        override val layerId: String
            get() = LAYER_ID

        data class HomePlace(
            override val mapPlaceInfo: MapPlaceInfo,
            override val destinationId: String,
        ) : DestinationPlace() {

            override val name: String
                get() = "우리집"
        }

        data class WorkPlace(
            override val mapPlaceInfo: MapPlaceInfo,
            override val destinationId: String
        ) : DestinationPlace() {

            override val name: String
                get() = "회사"
        }

        data class OtherDestinationPlace(
            override val mapPlaceInfo: MapPlaceInfo,
            override val destinationId: String
        ) : DestinationPlace() {

            /**
             * Computed on each read from mapPlaceInfo.name through getSubTextMax(12), unlike the
             * fixed labels of HomePlace and WorkPlace.
             */
            override val name: String
                get() = mapPlaceInfo.name.getSubTextMax(12)
        }
    }
}
