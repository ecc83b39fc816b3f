/*
 * Declares two suspend home lookups: pins inside a box given by its top-left, bottom-right and
 * center points, and favorite suggestions built from a list of recent destinations.
 */
package app.data.api

import app.home2.FavoriteSuggest
import app.home2.HomeVerticalPin
import app.config.server.GeoPoint
import app.place.RecentDestination

interface HomeSuggestApi {
    /**
     * 홈의 핀 조회
     */
    suspend fun getHomePins(
        leftTop: GeoPoint,
        rightBottom: GeoPoint,
        center: GeoPoint,
    ): HomeVerticalPin?

    suspend fun getHomeFavoriteSuggestByRecentDestination(
        list: List<RecentDestination>,
    ): List<FavoriteSuggest>?
}
