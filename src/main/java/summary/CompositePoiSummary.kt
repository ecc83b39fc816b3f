package summary

import app.bootstrap.AppHolder
import app.config.server.GeoPoint
import app.operating.PoiDomain
import app.place.PlaceType
import app.place3.CompositeMyPlaceInfo
import vertical.VerticalCode

/**
 * The summary section at the top of the place-detail screen: the place's name and address, its
 * description, the occupancy flags, its price lines and the vertical pass badges shown under them.
 */
data class CompositePoiSummary(
    val placeId: String,
    val placeType: PlaceType,
    val cid: String?,
    val name: String,
    val address: String?,
    val roadAddress: String?,
    val x: Double,
    val y: Double,
    val desc: String? = null,
    val isShowKakaoTMark: Boolean = false,
    val showOccupancy: Boolean? = null,
    val showPredictInfo: Boolean? = null,
    val singlePrices: List<PoiDomain.PriceItem>? = null,
    val myPlaceInfo: CompositeMyPlaceInfo? = null,
    val itemCount: Int = 1,
    private val verticalPasses: Map<VerticalPassType, Pair<VerticalPassItem, String?>> = emptyMap(),
) {
    /** The place's WGS84 position, converted from its KATEC x and y. */
    val latLng: GeoPoint
        get() = AppHolder.delegate.location.katecToWgs84(x.toInt(), y.toInt())

    /** The pass badges to show, in the order of [VerticalPassType]. */
    val visibleVerticalPassList: List<Pair<VerticalPassItem, String?>>
        get() = VerticalPassType.values().mapNotNull { verticalPasses[it] }

    /** A copy that shows the badge of [type] with [text] (the default message when null). */
    fun setVerticalPassItem(type: VerticalPassType, text: String?): CompositePoiSummary =
        copy(verticalPasses = verticalPasses + (type to (type.item to text)))

    /** A copy without the badge of [type]. */
    fun removeVerticalPassItem(type: VerticalPassType): CompositePoiSummary =
        copy(verticalPasses = verticalPasses - type)

    /** The kinds of pass badge a summary can show. */
    enum class VerticalPassType(val item: VerticalPassItem) {
        ParkingPass(VerticalPassItem.Key),
        ParkingDiscount(VerticalPassItem.Discount()),
    }

    /**
     * A clicked pass badge, with what its dialog shows: the place's id and name, the badge's
     * benefit texts, the user's car count, and whether the dialog offers "don't show again".
     */
    data class VerticalPassBadge(
        val isDiscount: Boolean,
        val title: String,
        val description: String,
        val discounts: List<String>,
        val selectedIndex: Int,
        val isRegistered: Boolean,
    )

    /** The clicked badge of [item], for a user with [carCount] cars. */
    fun verticalPassBadge(item: VerticalPassItem, carCount: Int): VerticalPassBadge = VerticalPassBadge(
        isDiscount = item is VerticalPassItem.Discount,
        title = placeId,
        description = name,
        discounts = visibleVerticalPassList.filter { it.first == item }.mapNotNull { it.second },
        selectedIndex = carCount,
        isRegistered = false,
    )

    /** A pass badge: the parking pass (key) or the parking discount. */
    sealed class VerticalPassItem {
        abstract val verticalCode: VerticalCode

        object Key : VerticalPassItem() {
            override val verticalCode: VerticalCode = VerticalCode.PARKING
        }

        data class Discount(override val verticalCode: VerticalCode = VerticalCode.PARKING) : VerticalPassItem()
    }
}
