/*
 * Builds a keyword search row from a POI result; the address is rnAddr unless that is null or
 * empty, in which case addr is used.
 */
package app.search

import app.poi.domain.PoiSearchResult
import app.search.SearchDestinationItem.KeywordItem

fun PoiSearchResult.toItemModel(keyword: String, isRegisterMode: Boolean): KeywordItem {
    return KeywordItem(
        poiId = poiId,
        name = name,
        address = if (!rnAddr.isNullOrEmpty()) rnAddr else addr,
        x = x,
        y = y,
        keyword = keyword,
        isRegisterMode = isRegisterMode
    )
}
