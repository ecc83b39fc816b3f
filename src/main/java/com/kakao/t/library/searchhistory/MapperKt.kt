/*
 * Converts between stored search rows and history data in both directions. toData parses the
 * stored target, type and location strings back into their types. toEntity writes the target by
 * name, the type by its value and the location through LatLng's string form, folding taxi-group
 * product codes into one stored code.
 */
package com.kakao.t.library.searchhistory

import com.kakao.t.library.core.model.LatLng
import com.kakao.t.library.core.model.SearchTarget
import com.kakao.t.library.core.model.toLocation

// All products of the taxi group share one history stored under TAXI.
internal fun mapToQueryProduct(produceCode: String): String {
    return if (produceCode in TAXI_PRODUCT_GROUP) TAXI_PRODUCT else produceCode
}

/**
 * Each constructor argument is passed by position, so this order must match SearchHistoryData's
 * parameter order.
 */
fun SearchEntity.toData() =
    SearchHistoryData(
        product,
        SearchTarget.parse(target),
        selected_at,
        SearchHistoryData.Type.parse(type),
        id,
        title,
        subtitle,
        flag,
        LatLng.parse(location).toLocation()
    )

fun SearchHistoryData.toEntity(): SearchEntity =
    SearchEntity(
        product = if (product in TAXI_PRODUCT_GROUP) TAXI_PRODUCT else product,
        target = target.name,
        selected_at = selectedAt,
        type = type.value,
        id = id,
        title = title,
        subtitle = subtitle,
        flag = flag,
        location = location.let { LatLng(it.lat, it.lng).toString() }
    )

private const val TAXI_PRODUCT = "TAXI"

/**
 * "TAXI" is itself a member, so the taxi code maps to itself; any code outside these three is
 * stored and queried unchanged.
 */
private val TAXI_PRODUCT_GROUP = arrayOf(TAXI_PRODUCT, "BLACK", "CARPOOL")
