/*
 * Sorts a place lookup into Address, Poi or NotFound, each wrapping a PlaceInfo; only Poi carries
 * search2 Poi data, so guideList and getPlaceUrl yield null otherwise.
 */
package app.place

import app.data.GuideLocation

sealed class PlaceResult(
    open val placeInfo: PlaceInfo
) {

    data class Address(
        override val placeInfo: PlaceInfo
    ) : PlaceResult(placeInfo)

    data class Poi(
        override val placeInfo: PlaceInfo,
        val poiV3: app.search2.Poi
    ) : PlaceResult(placeInfo)

    data class NotFound(
        override val placeInfo: PlaceInfo,
        val myPlaceInfo: MyPlaceInfo?,
    ): PlaceResult(placeInfo)

    val guideList: List<GuideLocation>? get() = (this as? Poi)?.poiV3?.guideList

    fun getPlaceUrl(): String? = (this as? Poi)?.poiV3?.placeUrl
}
