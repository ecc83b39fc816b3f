package app.guide

import app.place.PlaceInfo
import app.search2.SearchPackage

/**
 * 패키지 관리
 */
internal data class PackageState(
    val parentPlaceInfo: PlaceInfo = PlaceInfo.dummy,
    val searchPackage: SearchPackage,
    val selectedCategory: SearchPackage.Category? = searchPackage.categories.getOrNull(0),
    val selectedItem: SearchPackage.Item? = selectedCategory?.items?.getOrNull(0)
)
