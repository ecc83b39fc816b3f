package deeplink

/**
 * The composite deep-link data as it arrives in JSON; its "page" field picks the subtype
 * (see CompositeDeepLinkDeserializer).
 */
sealed class CompositeDeepLinkModel {
    data class PoiDetail(
        val placeId: String,
        val placeType: String?,
        val packageId: String?,
    ) : CompositeDeepLinkModel()

    data class ProductDetail(
        val packageId: String?,
        val verticalCode: String?,
    ) : CompositeDeepLinkModel()
}
