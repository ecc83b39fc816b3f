package app.operating

import app.domain.ElectroChargerCondition
import app.place3.CompositeMyPlaceInfo
import station.BookmarkStation
import station.ReviewSummary
import vertical.VerticalCode

/**
 * A composite POI detail: the place itself, the user's saved-place info, its products and the
 * vertical sections (parking, electro) that the place has.
 */
data class PoiDomain(
    val poiName: String,
    val x: Double,
    val y: Double,
    val address: String?,
    val roadAdress: String?,
    val cid: String?,
    val placeInfo: CompositeMyPlaceInfo? = null,
    val verticalInfo: VerticalInfo? = null,
    val prices: List<PriceItem> = emptyList(),
    val products: List<PoiProduct> = emptyList()
) {
    data class VerticalInfo(
        val parking: ParkingInfo? = null,
        val electro: ElectroBrief? = null
    )

    /** The electro station of the place, with its chargers, the user's bookmark and the review summary. */
    data class ElectroBrief(
        val stationId: Int,
        val bookmarkStation: BookmarkStation? = null,
        val reviewSummary: ReviewSummary? = null,
        val chargerCondition: ElectroChargerCondition? = null
    )

    /** A price line of the summary: the vertical it belongs to and its price text (HTML). */
    data class PriceItem(
        val verticalCode: VerticalCode?,
        val priceStr: String?,
        val ticketStr: String?
    )

    /** A product sold at the place; price falls back to originalPrice when there is no sale. */
    data class PoiProduct(
        val productId: String,
        val name: String?,
        val isActive: Boolean?,
        val linkedVerticals: List<String>,
        val price: Int?,
        val originalPrice: Int?
    )
}
