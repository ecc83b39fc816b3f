package item.mapper

import app.carinsurance.CatalogItem
import app.lanrenia.Catalog

fun Catalog.toItem() = CatalogItem(
    id = id,
    code = code,
    diDisplayName = diDisplayName ?: "",
    image = image,
    landingType = when (landingType) {
        "PRODUCTION" -> CatalogItem.LandingType.PRODUCTION
        "ACTION_LINK" -> CatalogItem.LandingType.ACTION_LINK
        "WEBBROWSER" -> CatalogItem.LandingType.WEBBROWSER
        "WEBVIEW" -> CatalogItem.LandingType.WEBVIEW
        else -> CatalogItem.LandingType.WEBVIEW
    },
    landingTypeInfo = CatalogItem.LandingInfo(url = landingTypeInfo?.url),
    badgeInfo = badgeInfo?.let { CatalogItem.BadgeInfo(it.message, it.type) },
    includeAd = advertisementType != null
)
