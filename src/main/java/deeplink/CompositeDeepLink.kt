package deeplink

/**
 * A composite deep link ready to open: a place's detail page or a product's detail page.
 */
sealed class CompositeDeepLink {
    data class PoiDetail(
        val placeId: String,
        val placeType: String?,
        val packageId: String?,
    ) : CompositeDeepLink()

    data class ProductDetail(
        val packageId: String?,
        val verticalCode: String?,
    ) : CompositeDeepLink()
}
