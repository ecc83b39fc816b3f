/*
 * Maps a navigation destination onto a place model.
 */
package plugin.place

import app.navigation.model2.Destination2
import kakao.place.model.PlaceInfo

fun Destination2.toPluginPlaceInfo(): PlaceInfo {
    // A null poiName becomes an empty string; the other fields are copied across as they are.
    return PlaceInfo(
        name = poiName.orEmpty(),
        x = coordinate.x,
        y = coordinate.y,
        addr = address,
        road_addr = roadAddress,
        tel = tel,
        poiId = poiId,
    )
}
