/*
 * Models search results as a sealed hierarchy with three kinds. Poi carries place details, guide
 * points, badges and package items. Address carries an address type and a list of sub-addresses.
 * Dummy is a placeholder with an empty name, zero distance and PlaceInfo.dummy. Shared getters in
 * the base class branch on the subtype, so callers can read guides, address text, route target and
 * display flags without casting.
 */
package app.search2

import android.net.Uri
import app.data.GuideLocation
import app.home2.ButtonInfo
import app.place.PlaceInfo
import app.place.PlaceResult

sealed class PoiItem(
    open val keyword: String?,
    open val name: String,
    open val distance: Int,
    open val placeInfo: PlaceInfo,
    open val poiType: PlaceCategory2
) {
    data class Poi(
        override val keyword: String?,
        override val name: String,
        override val distance: Int,
        override val placeInfo: PlaceInfo,
        override val poiType: PlaceCategory2,
        val poiId: String,
        val guideList: List<PlaceInfo>?,
        val actionLink: String? = null,
        val placeUrl: String? = null,
        val count: Int?,
        val btnInfo: ButtonInfo? = null,
        val badges: List<String>?,
        val tags: List<String>?,
        val attribute: StationAttribute?,
        val searchPackage: SearchPackage? = null
    ) : PoiItem(keyword, name, distance, placeInfo, poiType) {

        val actionLinkUri: Uri
            get() = actionLink?.let { Uri.parse(it) } ?: Uri.EMPTY

        val galleryUrl: String
            get() = "$placeUrl#photoList?type=all"

        fun toDetailPlaceInfo(): PlaceResult.Poi {
            return PlaceResult.Poi(placeInfo, toPoiV3())
        }

        /**
         * Only the six listed categories return the attribute's thumbnail; every other category
         * yields null even when attribute has one.
         */
        val thumbnail: String?
            get() = when (poiType) {
                PlaceCategory2.AUTO_REPAIR_SHOP, PlaceCategory2.CAFE, PlaceCategory2.LODGING, PlaceCategory2.CAR_WASH, PlaceCategory2.RESTAURANT, PlaceCategory2.LANDMARK -> attribute?.thumbnail
                else -> null
            }

        fun toPoiV3(): PoiV3 {
            // Guide points whose rpFlag is null are given "*" in the resulting GuideLocation.
            val guides = this.guideList?.map { GuideLocation(it.name, it.x, it.y, it.rpFlag ?: "*") }
            // Null badges and tags become empty lists, and the last two PoiV3 arguments are always
            // passed as null here.
            return PoiV3(poiId, name, placeInfo.x, placeInfo.y, placeInfo.addr, placeInfo.road_addr, placeInfo.tel,
                distance, poiType, guides, actionLink, placeUrl, count, btnInfo, badges ?: emptyList(), tags ?: emptyList(), attribute, null, null)
        }
    }

    data class Address(
        override val keyword: String?,
        override val name: String,
        override val distance: Int,
        override val placeInfo: PlaceInfo,
        override val poiType: PlaceCategory2 = PlaceCategory2.COMMON,
        val addrType: String,
        val addrList: List<PlaceInfo>?) : PoiItem(keyword, name, distance, placeInfo, poiType)

    data class Dummy(
        val dummy: String,
    ): PoiItem(null, "", 0, PlaceInfo.dummy, PlaceCategory2.COMMON)

    /**
     * For an Address, its sub-addresses serve as the guides. Every guide helper below goes through
     * this, so a Dummy always reports zero guides.
     */
    fun guideList(): List<PlaceInfo>? = when (this) {
        is Poi -> guideList
        is Address -> addrList
        is Dummy -> null
    }

    /**
     * The road address takes precedence over the lot address, and an empty string counts as
     * missing. If both are missing, the result is "".
     */
    val addressString: String
        get() = if (!placeInfo.road_addr.isNullOrEmpty()) {
            placeInfo.road_addr!!
        } else if (!placeInfo.addr.isNullOrEmpty()) {
            placeInfo.addr!!
        } else {
            ""
        }

    /**
     * An out-of-range pos gives null rather than throwing.
     */
    fun getGuide(pos: Int): PlaceInfo? = guideList()?.getOrNull(pos)

    val guideSize: Int
        get() = guideList()?.size ?: 0

    val poiAttribute: StationAttribute?
        get() = (this as? Poi)?.attribute

    // A Poi routes to its first guide point when it has one
    val routeInfo: PlaceInfo
        get() = when (this) {
            is Poi -> guideList()?.getOrNull(0)?.let { placeInfo.copy(x = it.x, y = it.y, rpFlag = it.rpFlag) } ?: placeInfo
            is Address, is Dummy -> placeInfo
        }

    val searchPackages: SearchPackage?
        get() = (this as? Poi)?.searchPackage

    /**
     * True only when a Poi's package holds at least one item. A null anywhere in the chain gives
     * false.
     */
    fun hasPackageItem(): Boolean =
        (this as? Poi)?.searchPackage?.allItem?.size?.let { it > 0 } == true

    /**
     * actionLink and placeUrl are reachable here through the smart cast from the Poi check.
     */
    fun hasPlaceDetail(): Boolean = this is Poi && (actionLink != null || placeUrl != null)

    val isParkingBenefit: Boolean
        get() = if (this is Poi && poiType == PlaceCategory2.PARKING_LOT)
            /**
             * A parking lot counts as a benefit only when its free-parking list has a non-null
             * first entry.
             */
            attribute?.parkingInfo?.freeParkingInfoList?.getOrNull(0) != null
        else false

    val isTService: Boolean
        get() = this is Poi && !badges.isNullOrEmpty()

    /**
     * With two guides this is true when not selected and false when selected. With three or more
     * guides it is true either way.
     */
    fun showMoreButton(isSelected: Boolean): Boolean = (showGuide() && !isSelected) || guideSize > 2

    /**
     * Needs at least two guides; zero or one guide hides them.
     */
    fun showGuide(): Boolean = guideList()?.let { it.size >= 2 } ?: false
}
