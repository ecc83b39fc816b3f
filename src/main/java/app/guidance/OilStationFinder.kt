/*
 * Turns each non-null route update into a list of fuel stations along the first route and emits it
 * as a Result. Each upstream emission goes through the same steps: keep the route's oil-station
 * around-info entries, collect their non-empty confirm IDs, look those places up through the POI
 * API, and pair each place with its around-info location. Each pair becomes a PoiSearch carrying
 * the configured fuel type, distance and address. The ranker then orders the list with onRoute
 * set. Failures are emitted as failed Results, and cancellation is rethrown.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.guide.model.AroundInfoType
import app.location5.AddressResolver
import app.navi.settings4.NaviSettingManager
import app.navigation6.NPLocation
import app.parking9.PoiPlace
import app.poi.model.FuelType
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import app.lab.FuelType as VehicleFuelType
import app.route2.AroundInfo
import app.route2.DidUpdateRoute
import app.route2.NpRoute
import app.util2.takeNotBlank
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

/**
 * 경로 상 주유소 정보를 탐색하여 목록으로 반환한다.
 */
class OilStationFinder(
    private val poiRepository: NaviSdkApi,
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val reverseGeocodeUseCase: AddressResolver,
    private val searchPriorityUseCase: PoiSearchRanker,
) {

    /**
     * Each collection of the returned flow starts a new collection of the route updates, and null
     * updates are dropped before OilStationFlow sees them.
     */
    operator fun invoke(): Flow<Result<List<PoiSearch>>> = OilStationFlow(
        routesFlow = guidanceRepository.stateUpdateRoutesFlow.filterNotNull(),
        finder = this,
    )

    private class OilStationFlow(
        private val routesFlow: Flow<DidUpdateRoute>,
        private val finder: OilStationFinder,
    ) : Flow<Result<List<PoiSearch>>> {
        override suspend fun collect(collector: FlowCollector<Result<List<PoiSearch>>>) {
            routesFlow.collect(OilStationCollector(collector, finder))
        }

        private class OilStationCollector(
            private val collector: FlowCollector<Result<List<PoiSearch>>>,
            private val finder: OilStationFinder,
        ) : FlowCollector<DidUpdateRoute> {
            override suspend fun emit(value: DidUpdateRoute) {
                // Any failure other than cancellation, including an empty station list, is emitted
                // as a failed Result instead of ending the flow.
                val result = runCatching {
                    // 경로 상 주유소 필터링
                    val aroundInfoList = finder.filterOilStations(value.routes.getOrNull(0))
                    // A missing first route, or a route with no oil-station entries, throws
                    // IllegalArgumentException, which runCatching turns into a failed Result.
                    require(!aroundInfoList.isNullOrEmpty())

                    // 경로 상 주유소 목록
                    val confirmIds = finder.collectInfoIds(aroundInfoList)
                    // A null lookup result likewise throws and becomes a failed Result rather than
                    // an empty list.
                    val poiList = requireNotNull(finder.poiRepository.placeConfirmIds(confirmIds))
                    val stationList = finder.collectStations(aroundInfoList, poiList)

                    // 검색 우선순위 적용
                    finder.searchPriorityUseCase(stationList, onRoute = true)
                }

                // runCatching would otherwise capture cancellation and emit it as an ordinary
                // failure, leaving the coroutine running.
                result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
                collector.emit(result)
            }
        }
    }

    /**
     * 경로에서 주유소 정보만 필터링
     */
    internal fun filterOilStations(route: NpRoute?): List<AroundInfo>? = route?.aroundInfoList()?.filter {
        AroundInfoType.AroundInfoTypeOilStation == it.infoType
    }

    /**
     * 주유소 정보들의 확정 ID 수집
     */
    internal fun collectInfoIds(aroundInfoList: List<AroundInfo>): List<String> =
        aroundInfoList
            .map { it.infoId }
            .filter { it.isNotEmpty() }

    /**
     * 주유소 정보 목록을 [PoiSearch] 형태로 변환
     */
    internal suspend fun collectStations(
        aroundInfoList: List<AroundInfo>,
        poiList: List<PoiPlace>,
    ): List<PoiSearch> {
        // The fuel type is read once per call, so every station in one list carries the same
        // value.
        val fuelType = settingBridge.fuelType.mapFuelType()
        // Output keeps aroundInfoList order. An entry with no place whose confirmId equals its
        // infoId is dropped, and when several places match, the first one in poiList is used.
        return aroundInfoList.mapNotNull { aroundInfo ->
            poiList.find { it.confirmId == aroundInfo.infoId }?.let { poi ->
                poi.mapOilStation(fuelType = fuelType, location = aroundInfo.location)
            }
        }
    }

    /**
     * 경로 위에 주유소
     */
    private suspend fun PoiPlace.mapOilStation(fuelType: FuelType, location: NPLocation): PoiSearch {
        val distance = distanceToGuideRoute(location)
        // Uses rnAddr if takeNotBlank yields it, otherwise addr. Failing both, it reverse-geocodes
        // the place's x/y as a Katec coordinate, and a failed geocode leaves the address empty.
        val address = buildString {
            rnAddr?.takeNotBlank()?.let { append(it) }
                ?: addr?.takeNotBlank()?.let { append(it) }
                ?: append(reverseGeocodeUseCase.getString(pos = NPCoordKatec(x.toFloat(), y.toFloat())).getOrDefault(defaultValue = ""))
        }
        // Priority starts at 0; ordering is left to searchPriorityUseCase.
        return PoiSearch(
            poiPlace = this,
            fuelType = fuelType,

            distance = distance,
            searchType = SearchType.Route,
            address = address,
            priority = 0,
            location = location,
        )
    }

    /**
     * 안내중인 경로상의 거리
     */
    private fun distanceToGuideRoute(location: NPLocation): Int =
        sdkRepository
            .routesOnGuide
            .getOrNull(0)
            ?.let { layoutRoute ->
                val current = sdkRepository.locationGuide
                    ?.location
                    ?: return@let null

                // Distance runs from the current location snapped onto the first guided route to
                // the station. It is 0 when there is no guided route, no current location, no
                // route object, or no snapped point.
                val currentOnRoad = layoutRoute.route?.locationOnRoute(current.knLocation)
                currentOnRoad?.distToLocation(location.knLocation)
            }
            ?: 0

    /**
     * Any vehicle fuel type not listed here maps to FuelType.NONE.
     */
    private fun VehicleFuelType.mapFuelType() = when (this) {
        VehicleFuelType.Gasoline -> FuelType.GASOLINE
        VehicleFuelType.Diesel -> FuelType.DIESEL
        VehicleFuelType.PremiumGasoline -> FuelType.PREMIUM_GASOLINE
        VehicleFuelType.LPG -> FuelType.LPG
        VehicleFuelType.Electric -> FuelType.ELECTRIC
        else -> FuelType.NONE
    }
}
