/*
 * Turns a search result into a history record stamped with the current time, passing the product
 * code, target and optional payload through unchanged. Address results take their history type
 * from the address kind via the mapping below. Place results are always typed PLACE and keep their
 * own id, name, address and flag.
 */
package com.kakao.t.library.searchhistory

import android.os.Parcelable
import com.kakao.t.library.core.model.Addressable
import com.kakao.t.library.core.model.SearchResult
import com.kakao.t.library.core.model.SearchTarget

fun SearchResult.toSearchHistoryData(
    productCode: String,
    target: SearchTarget,
    payload: Parcelable? = null
): SearchHistoryData = when (this) {
    // An address result has no id of its own, so the address serves as both id and title.
    is SearchResult.Address -> {
        SearchHistoryData(productCode, target, System.currentTimeMillis(), type.toSearchHistoryDataType(), address, address, null, null, location, payload)
    }
    is SearchResult.Place -> {
        SearchHistoryData(productCode, target, System.currentTimeMillis(), SearchHistoryData.Type.PLACE, id, name, address, flag, location, payload)
    }
}

/**
 * The `when` is used as an expression, so it must cover every Addressable.Type; adding a kind
 * there stops this from compiling until a history type is chosen for it.
 */
fun Addressable.Type.toSearchHistoryDataType() = when (this) {
    Addressable.Type.ROAD_NAME -> SearchHistoryData.Type.ROAD
    Addressable.Type.LAND_LOT -> SearchHistoryData.Type.LAND
    Addressable.Type.REGION -> SearchHistoryData.Type.REGION
}
