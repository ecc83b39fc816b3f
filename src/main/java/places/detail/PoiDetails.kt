/*
 * Sealed, so an exhaustive when handles exactly these two cases.
 */
package places.detail

sealed class PoiDetails {

    /**
     * packageId may be null here but is required in ProductDetail.
     */
    data class PoiDetail(
        val placeId: String,
        val placeType: String,
        val packageId: String?
    ) : PoiDetails()

    data class ProductDetail(
        val packageId: String,
        val verticalCode: String
    ) : PoiDetails()
}
