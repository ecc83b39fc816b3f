/*
 * Serves the place data for the navigation screens: the favorites list, recent destinations, and
 * saved home and work. It reads them through DestinationManager, the recent-destination use case
 * and the injected repositories, and saves or deletes them through MyPlaceRepository. Each result
 * is also kept in a nullable cache field, and the getters fill a cache only while it is null, so
 * the init methods clear a cache first and then call its getter to refresh it. savePlaceCache,
 * deletePlaceCache and updateDestinationVisitDate edit the caches directly without reloading. Home
 * and work are recognised by the destination IDs "_home" and "_work", and errors other than
 * cancellation are wrapped as AutoException, logged, or swallowed depending on the method.
 */
package carsettings

import app.auto.wiring.toAutoException
import app.carsettings.toDestination
import app.data.api.DestinationRepository as BeehiveRepository
import app.core.PlaceRepository
import app.db2.DestinationDao.SortType
import app.destination2.DestinationManager
import app.config.server.KatecPoint
import app.navigation.model2.Destination2
import app.navigation.model2.SortOrder
import app.myplace.MyPlaceRepository
import app.navi.route.CoordinateConverter
import app.prefs4.DestinationPreferences
import app.route2.NppPoi
import app.destination.repository.PlaceDestinationSaver
import app.destination.repository.RecentDestinationsUseCase
import com.brisavik.common.auto.domain.model.AutoException
import com.brisavik.navi.home.util.toDestinationModel
import com.brisavik.navi.home.util.toPlaceInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import plugin.place.toPluginPlaceInfo
import timber.log.Timber

class DestinationRepository(
    private val placeApi: MyPlaceRepository
): KoinComponent, PlaceRepository {

    /**
     * Filled by getRecentDestinationList only while null, and always without home and work
     * entries; updateCachesWithPoi rebuilds it on each visit, even when it was null.
     */
    override var recentDestinationListCache: List<Destination2>? = null

    /**
     * Set by getFavoritePoiList only while null; the save, delete and visit updates change it only
     * when it is already non-null.
     */
    override var favoritePoiListCache: List<Destination2>? = null

    /**
     * Home comes before work when built by initHomeAndWorkPoi or savePlaceCache;
     * initHomeAndWorkPoi leaves it null rather than empty when neither place was found.
     */
    override var myHomeMyWorkListCache: List<Destination2>? = null

    override var homePoiCache: Destination2? = null

    override var workPoiCache: Destination2? = null

    private val recentDestinationUseCase: RecentDestinationsUseCase = RecentDestinationsUseCase()

    // 홈-회사 제외 전달
    private fun excludeHomeAndWork(list: List<Destination2>): List<Destination2> {
        // Matches on ID only; for example, [_home, A, _work] becomes [A].
        return list.filter { destination ->
            destination.destinationId != "_home" && destination.destinationId != "_work"
        }
    }

    /**
     * Both dependencies are resolved lazily through Koin on first access.
     */
    private val beehiveRepository by inject<BeehiveRepository>()
    private val placeVisitUseCase by inject<PlaceDestinationSaver>()

    // 주소록 목록 가져오기
    override suspend fun getFavoritePoiList(
        maxListSize: Int,
        orderType: SortOrder
    ): List<Destination2> {
        // The when is exhaustive, so adding a SortOrder value will not compile until it is mapped
        // here.
        val sortType = when (orderType) {
            SortOrder.RECENT -> SortType.RECENT_VISIT
            SortOrder.NAME -> SortType.NAME
            SortOrder.NEARBY -> SortType.NEARBY
        }
        val currentTagName = DestinationPreferences.getInstance().currentTagName

        try {
            // The most recent GPS point is passed as a KatecPoint together with the current tag,
            // the size limit and the sort type.
            val katecPoint = CoordinateConverter.recentGpsPoint
            val list = DestinationManager.getDestinationList(
                currentTagName,
                -1,
                0,
                maxListSize,
                null,
                sortType,
                KatecPoint(katecPoint.x, katecPoint.y)
            ).await().map { it.toDestination() }
            // A cache that is already set is kept, so later calls return fresh data but leave the
            // cache stale; initFavoritePoiList clears it first to force a refresh.
            if (favoritePoiListCache == null) favoritePoiListCache = list
            return list
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            throw e.toAutoException()
        }
    }

    // 최근 목적지 가져오기
    override suspend fun getRecentDestinationList(): List<Destination2> {
        try {
            // Each entry triggers its own beehive lookup to attach tags, so N recent entries cost
            // N lookups; a missing model gives null tags.
            val result = recentDestinationUseCase.execute().map {
                val destinationModel = beehiveRepository.getDestinationModel(it.beehiveId)
                val tags = destinationModel?.tags?.toList()
                it.toDestination(tags)
            }
            // Only the cache excludes home and work; the returned list still contains them.
            if (recentDestinationListCache == null) recentDestinationListCache = excludeHomeAndWork(result)
            return result
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            Timber.e(e)
            throw e.toAutoException()
        }
    }

    // 목적지 즐겨찾기 저장하기
    override suspend fun savePlace(destination: Destination2): Boolean {
        // Home and work use their own save calls, and every other ID is saved as a generic place.
        return when (destination.destinationId) {
            "_home" -> placeApi.saveHome(destination.toPluginPlaceInfo())
            "_work" -> placeApi.saveWork(destination.toPluginPlaceInfo())
            else -> placeApi.savePlace(destination.toPluginPlaceInfo())
        }
    }

    // 목적지 즐겨찾기 삭제하기
    override suspend fun deletePlace(destination: Destination2): Boolean {
        // Home and work are deleted by their ID string, and other places by their converted place
        // info.
        return when (destination.destinationId) {
            "_home" -> placeApi.deletePlace("_home")
            "_work" -> placeApi.deletePlace("_work")
            else -> placeApi.deletePlace(destination.toPluginPlaceInfo())
        }
    }
    override suspend fun isSavedPlace(destination: Destination2): Boolean {
        return placeApi.isSavedPlace(destination.toPluginPlaceInfo())
    }

    // 동기화 데이터 다운로드
    override suspend fun downloadDestination(): Boolean {
        // Fetched from Koin on each call instead of through the lazy beehiveRepository field.
        val repository = get<BeehiveRepository>()
        // 동기화가 필요 없는 경우 true 반환
        if(!repository.isNeedSyncBeeHiveData()) return true
        // 동기화가 필요한 경우 다운로드
        return try {
            // Banner images are downloaded first; if that throws, the data download is skipped and
            // false is returned.
            repository.updateDownloadBeehiveBannerImage()
            repository.updateDownLoadBeehive()
            true
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    // 즐겨찾기 목록 초기화
    override suspend fun initFavoritePoiList(
        maxListSize: Int,
        orderType: SortOrder
    ) {
        try {
            // Clearing first lets getFavoritePoiList store the new list; on failure the error is
            // ignored and the cache stays null.
            favoritePoiListCache = null
            getFavoritePoiList(maxListSize, orderType)
        } catch (c: CancellationException) {
            throw c
        } catch (_: Exception) {
            // do nothing
        }
    }

    override suspend fun initRecentDestinationList() {
        try {
            // Same pattern as initFavoritePoiList: clear, reload, and ignore failures.
            recentDestinationListCache = null
            getRecentDestinationList()
        } catch (c: CancellationException) {
            throw c
        } catch (_: Exception) {
            // do nothing
        }
    }

    // 집/회사 목록 가져오기
    override suspend fun initHomeAndWorkPoi() {
        // Clearing these first lets getHomePoi and getWorkPoi store new values. A place that is not
        // saved makes its getter throw and is left out, and the other is still fetched.
        homePoiCache = null
        workPoiCache = null
        myHomeMyWorkListCache = null
        val myHomeMyWorkList = mutableListOf<Destination2>()
        // The getters wrap their errors as AutoException; any other error leaves
        // myHomeMyWorkListCache null, even if homePoiCache or workPoiCache was already set.
        try {
            (try { getHomePoi() } catch (_: AutoException) { null })?.let(myHomeMyWorkList::add)
            (try { getWorkPoi() } catch (_: AutoException) { null })?.let(myHomeMyWorkList::add)
        } catch (c: CancellationException) {
            throw c
        } catch (_: Exception) {
            return
        }
        // When both are present, home comes first and work second. With neither saved the list
        // stays null.
        myHomeMyWorkListCache = myHomeMyWorkList.toList().takeIf { it.isNotEmpty() }
    }

    // 목적지 저장된 경우 업데이트
    private fun updateFavoriteListWithPoi(
        favoritePoiList: List<Destination2>?,
        poi: NppPoi
    ): List<Destination2> {
        val destination = poi.toDestination()
        // An entry counts as the same POI when its name and both coordinates match, not its ID. A
        // match is moved to the front as the new destination; otherwise the list is unchanged. A
        // null cache becomes an empty list.
        return favoritePoiList?.let{
            // The flag is set inside filter because the filter both drops matches and records
            // whether one existed.
            var isExistPoi = false
            val updateList = it.filter { existDest ->
                val isSamePoi = existDest.poiName == poi.location.name
                        && existDest.coordinate.x == poi.location.pos.x.toInt()
                        && existDest.coordinate.y == poi.location.pos.y.toInt()
                if (isSamePoi) isExistPoi = true
                !isSamePoi
            }.toMutableList()

            // poi ID 비교 하지 않고 삭제후 업데이트 반환
            if (isExistPoi) updateList.add(0, destination)
            // 업데이트 리스트 반환
            updateList
        } ?: emptyList()
    }

    // 방문 장소 업데이트
    override suspend fun updateDestinationVisitDate(npPoi: NppPoi) {
        // Caches are updated before the visit is stored, so a later failure keeps the cache
        // change; errors are only logged.
        try {
            // 캐시 업데이트
            updateCachesWithPoi(npPoi)

            // 방문 일자 업데이트
            val data = npPoi.toDestinationModel()
            DestinationManager.updateDestinationVisitDateAndRpCount(data)

            // 장소 정보 전달
            val placeInfo = npPoi.toPlaceInfo()
            placeVisitUseCase(placeInfo)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun updateRecentListWithPoi(
        recentList: List<Destination2>?,
        poi: NppPoi
    ): List<Destination2> {
        // Matching here uses name and POI ID, unlike the name-and-coordinate match for favorites.
        // The visited POI always goes to the front, and a null list gives a one-item list.
        val recentDestination = poi.toDestination()
        return recentList?.let {
            val updateList = it.filter { destination ->
                !(destination.poiName == poi.location.name && destination.poiId == poi.location.poiId)
            }.toMutableList()
            updateList.add(0, recentDestination)
            updateList
        } ?: listOf(recentDestination)
    }

    // 캐시 업데이트
    private fun updateCachesWithPoi(poi: NppPoi) {
        recentDestinationListCache = excludeHomeAndWork(updateRecentListWithPoi(recentDestinationListCache, poi))
        // Favorites stay null if they were never loaded, while the recent list is always rebuilt.
        favoritePoiListCache = favoritePoiListCache?.let { updateFavoriteListWithPoi(it, poi) }
    }

    /** home */
    override suspend fun getHomePoi(): Destination2 {
        try {
            // awaitSingleOrNull gives null when nothing is emitted; that null becomes
            // NoSuchElementException, which the catch below wraps as AutoException.
            val homeDestination = DestinationManager.getDestinationById("_home").awaitSingleOrNull()
            val homeDestination2 = homeDestination?.toDestination()
            // The cache is set only while empty, so a null result leaves it null.
            if(homePoiCache == null) homePoiCache = homeDestination2
            return homeDestination2 ?: throw NoSuchElementException("_home")
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            throw e.toAutoException()
        }
    }

    override suspend fun savePlaceCache(destination: Destination2) {
        when (destination.destinationId) {
            "_home" -> {
                homePoiCache = destination
                // Home is put first and work last, each replacing an earlier entry with the same
                // ID; for example, saving a new work to [_home, _work] gives [_home, _work'].
                myHomeMyWorkListCache = listOf(destination) + (myHomeMyWorkListCache?.filter { it.destinationId != "_home" } ?: emptyList())
            }
            "_work" -> {
                workPoiCache = destination
                myHomeMyWorkListCache = (myHomeMyWorkListCache?.filter { it.destinationId != "_work" } ?: emptyList()) + listOf(destination)
            }
            else -> {}
        }
        // Every saved destination, including home and work, is prepended without removing
        // duplicates; a null favorites cache stays null.
        favoritePoiListCache = favoritePoiListCache?.toMutableList()?.apply {
            add(0, destination)
        }?.toList()
        return
    }

    override suspend fun deletePlaceCache(destination: Destination2) {
        when (destination.destinationId) {
            "_home" -> {
                homePoiCache = null
                // A null list cache stays null; only the matching ID is filtered out.
                myHomeMyWorkListCache = myHomeMyWorkListCache?.filter { it.destinationId != "_home" }
            }
            "_work" -> {
                workPoiCache = null
                myHomeMyWorkListCache = myHomeMyWorkListCache?.filter { it.destinationId != "_work" }
            }
            else -> {}
        }
        // Matched by name and coordinates, as in updateFavoriteListWithPoi, and only the first
        // match is removed.
        val poiToRemove = favoritePoiListCache
            ?.toMutableList()
            ?.firstOrNull {
                it.poiName == destination.poiName &&
                        it.coordinate.x == destination.coordinate.x &&
                        it.coordinate.y == destination.coordinate.y
            }
        favoritePoiListCache = favoritePoiListCache?.toMutableList()?.apply {
            poiToRemove?.let { remove(poiToRemove) }
        }?.toList()
        return
    }

    /** work */
    override suspend fun getWorkPoi(): Destination2 {
        try {
            // Works like getHomePoi for the "_work" ID, with its own cache.
            val workDestination = DestinationManager.getDestinationById("_work").awaitSingleOrNull()
            val workDestination2 = workDestination?.toDestination()
            if(workPoiCache == null) workPoiCache = workDestination2
            return workDestination2 ?: throw NoSuchElementException("_work")
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            throw e.toAutoException()
        }
    }

}
