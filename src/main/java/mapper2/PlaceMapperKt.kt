/*
 * Maps a location response, using an empty string when place, address or a field is missing.
 */
package mapper2

import app.parking9.LocationResp
import app.poi.model.Location2

fun LocationResp.toDomain(): Location2 {
    return Location2(
        placeId = place?.id ?: "",
        placeName = place?.name ?: "",
        addrType = address?.type ?: "",
        addrName = address?.name ?: "",
    )
}
