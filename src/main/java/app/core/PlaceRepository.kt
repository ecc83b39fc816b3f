/*
 * Declares suspend operations for three groups of saved places: favorites, home and work, and
 * recent destinations. Each group has suspend getters and an init call, alongside nullable cache
 * properties that are read without suspending.
 */
package app.core

import app.route2.NppPoi
import app.navigation.model2.Destination2
import app.navigation.model2.SortOrder

/**
 * 장소 관리를 위한 Repository 인터페이스
 * 즐겨찾기, 홈, 직장, 최근 목적지 등의 장소 관련 기능
 */
interface PlaceRepository {
    // Favorite places
    suspend fun getFavoritePoiList(maxListSize: Int, orderType: SortOrder): List<Destination2>
    suspend fun initFavoritePoiList(maxListSize: Int, orderType: SortOrder)
    suspend fun savePlace(destination: Destination2): Boolean
    suspend fun deletePlace(destination: Destination2): Boolean
    suspend fun deletePlaceCache(destination: Destination2)
    suspend fun savePlaceCache(destination: Destination2)
    suspend fun isSavedPlace(destination: Destination2): Boolean
    /**
     * Nullable and non-suspending, so callers must handle a missing list rather than wait for one.
     */
    val favoritePoiListCache: List<Destination2>?

    // Home & Work places
    suspend fun getHomePoi(): Destination2
    suspend fun getWorkPoi(): Destination2
    suspend fun initHomeAndWorkPoi()
    suspend fun downloadDestination(): Boolean
    val homePoiCache: Destination2?
    val workPoiCache: Destination2?
    val myHomeMyWorkListCache: List<Destination2>?

    // Recent destinations
    suspend fun getRecentDestinationList(): List<Destination2>
    suspend fun initRecentDestinationList()
    /**
     * Takes a route-layer NppPoi, unlike the other members, which take Destination2.
     */
    suspend fun updateDestinationVisitDate(npPoi: NppPoi)
    val recentDestinationListCache: List<Destination2>?
}
