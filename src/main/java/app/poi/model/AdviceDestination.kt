/*
 * Models destination advice as a list of items, each tagging POI places and vertical places with
 * an advice type and an optional reason; getOrNull picks one item by its type.
 */
package app.poi.model

import app.parking9.PoiPlace

data class AdviceDestination(
    val items: List<AdviceDestinationItem>
) {
    data class AdviceDestinationItem(
        val poiList: List<PoiPlace>,
        val reason: String?,
        val type: AdviceDestinationItemType,
        val verticalPlaceList: List<VerticalPlace>
    ) {
        enum class AdviceDestinationItemType{
            // Note: 대체 주차장
            ALTER_PARKING,
            // Note: 저렴한 주차장
            CHEAPER_PARKING,
            GUIDE_VALET,
            // Note: 주차 불가
            NO_PARKING,
            UNKNOWN;
        }

        /**
         * Only name, code, id and the x/y coordinates are required; addresses and distance may be
         * null.
         */
        data class VerticalPlace(
            val addr: String?,
            val distance: Int?,
            val name: String,
            val rnAddr: String?,
            val verticalCode: String,
            val verticalId: Int,
            val x: Int,
            val y: Int
        )
    }
}
