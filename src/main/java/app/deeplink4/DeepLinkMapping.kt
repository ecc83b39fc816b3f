package app.deeplink4

import deeplink.CompositeDeepLink
import deeplinkmodel.CompositeDeepLinkModel

/**
 * Exhaustive when with no else: each model case maps to exactly one link type.
 */
fun CompositeDeepLinkModel.toCompositeDeepLink(): CompositeDeepLink = when (this) {
	is CompositeDeepLinkModel.Place -> CompositeDeepLink.PoiDetail(
		placeId,
		placeType,
		packageId
	)
	is CompositeDeepLinkModel.Product -> CompositeDeepLink.ProductDetail(
		packageId,
		verticalCode
	)
}
