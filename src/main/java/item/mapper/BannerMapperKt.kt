/*
 * Maps a Catalog to a CatalogItem, filling defaults where source values are null or unknown.
 */
package item.mapper

import app.carinsurance.CatalogItem
import app.lanrenia.Catalog

/**
 * A null display name gives an empty title, an unmatched landing type such as "DEEPLINK" gives
 * WEBVIEW, and ad is true whenever advertisementType is non-null.
 */
fun Catalog.toItem() = CatalogItem(
    id = id,
    verticalCode = code,
    title = diDisplayName ?: "",
    iconUrl = image,
    landingType = when (landingType) {
        "PRODUCTION" -> CatalogItem.LandingType.PRODUCTION
        "ACTION_LINK" -> CatalogItem.LandingType.ACTION_LINK
        "WEBBROWSER" -> CatalogItem.LandingType.WEBBROWSER
        "WEBVIEW" -> CatalogItem.LandingType.WEBVIEW
        else -> CatalogItem.LandingType.WEBVIEW
    },
    landingInfo = CatalogItem.LandingInfo(url = landingTypeInfo?.url),
    badgeInfo = badgeInfo?.let { CatalogItem.BadgeInfo(it.message, it.type) },
    ad = advertisementType != null
)
