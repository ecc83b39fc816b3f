/*
 * Maps each CompositeDeepLinkModel variant to its matching CompositeDeepLink variant, passing the
 * fields through unchanged.
 */
package app.deeplink4

import deeplink.CompositeDeepLink
import deeplink.CompositeDeepLinkModel

/**
 * This when has no else branch, so any new CompositeDeepLinkModel subtype needs its own branch
 * here.
 */
fun CompositeDeepLinkModel.toCompositeDeepLink(): CompositeDeepLink = when (this) {
	is CompositeDeepLinkModel.PoiDetail -> CompositeDeepLink.PoiDetail(
		placeId,
		placeType,
		packageId
	)
	is CompositeDeepLinkModel.ProductDetail -> CompositeDeepLink.ProductDetail(
		packageId,
		verticalCode
	)
}
