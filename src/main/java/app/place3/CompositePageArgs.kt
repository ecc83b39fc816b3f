package app.place3

import app.config.server.GeoPoint
import app.place.PlaceType
import page.PageInfo

/**
 * The composite page to open, with what that page needs.
 */
sealed class CompositePageArgs {
    data class BookingPageParams(
        val verticalCode: String,
        val bookingId: String,
        val ref: String? = null,
    ) : CompositePageArgs()

    data class BookingDetailNavigation(
        val verticalCode: String,
        val bookingId: String,
        val ref: String? = null,
    ) : CompositePageArgs()

    data class ProductDetailNavigation(
        val productId: String?,
        val verticalCode: String?,
        val placeId: String? = null,
        val ref: String? = null,
        val entryType: PageInfo? = null,
    ) : CompositePageArgs()

    data class ProductRequestNavigation(
        val geoPoint: GeoPoint,
        val address: String?,
        val poiId: String?,
        val poiName: String?,
        val pageResult: ((Boolean) -> Unit)?,
        val from: PageInfo,
    ) : CompositePageArgs()

    data class PlaceNavArgs(
        val placeId: String,
        val defaultPlaceType: PlaceType?,
        val packageId: String? = null,
        val pageInfo: PageInfo? = null,
    ) : CompositePageArgs()

    data class PoiEditRequest(
        val wgs84: GeoPoint,
        val address: String?,
        val poiId: String?,
        val poiName: String?,
    ) : CompositePageArgs()

    data class ParkingGarriVexPurchase(
        val placeId: String?,
        val packageId: String,
        val verticalCode: String,
        val fromPage: PageInfo?,
    ) : CompositePageArgs()

    data class Purchase(
        val packageId: String,
        val verticalCode: String,
    ) : CompositePageArgs()

    data class Review(
        val packageId: String,
        val placeName: String,
        val reviewCount: Int,
        val vertical: String,
    ) : CompositePageArgs()
}
