/*
 * Plans a route to a goal and, for driving, records it. invokeForRouteResult first resolves the
 * vehicle configuration and rejects truck height and weight values that fail validation. It then
 * uses the current location when no start is given and asks for an RP correction when the goal has
 * a POI id. Finally it builds a trip and fetches routes for the option list. invokeForDrive calls
 * it, fails on the first failed route, and only then updates the drive info with the pre-route.
 * Exceptions thrown inside either public method come back as a failed Result.
 */
package app.drive.usecase

import com.brisavik.navi.drive.sdk.domain.exception.NPException

import app.geo.NPCoordKatec
import app.guide.model.CarType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.location5.GetCurrentAddressUseCase
import app.navi.settings4.TruckEnvMigrator
import app.route2.DriveInfo
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.PreRouteRequest
import app.route2.PreRouteV2
import app.route2.RouteConfiguration
import app.route2.RouteOption

import kotlinx.coroutines.delay

/**
 * 주행을 시작하는 공통 함수 (RP 보정 -> Trip 생성 -> 경로 계산)
 *
 */
class DriveRouteUseCase(
    private val migrationTruckHeightAndWeightUseCase: TruckEnvMigrator,
    private val makeTripUseCase: MakeTripUseCase,
    private val preRouteUseCase: PreRouteUseCase,
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase,
    private val updateDriveInfoUseCase: UpdateDriveInfoUseCase,
    private val routeWithPriorityUseCase: RouteOptionsFetcher,
    private val routeConfigurationUseCase: CarConfigProvider,
) {

    /**
     * 트럭 기본값 차량 이동 처리
     */
    private suspend fun checkTruckMigration(config: RouteConfiguration) {
        // CarType6 and bike configurations skip the height and weight check entirely.
        if (config.carType == CarType.CarType6 || config.carType == CarType.CarTypeBike) {
            return
        }
        // 높이와 무게가 모두 미설정이면 처리하지 않음
        if (config.carWeight == -1 && config.carHeight == -1) {
            // The check is skipped only when both are -1; if just one is -1, that -1 still goes to
            // validation.
            return
        }
        // The Int height becomes a BigDecimal through its Float text, so 350 becomes "350.0",
        // which has scale 1.
        val truckHeight = config.carHeight.toFloat().toString().toBigDecimal()
        val truckWeight = config.carWeight
        if (migrationTruckHeightAndWeightUseCase.validSdkTruckHeightWeight(truckHeight, truckWeight)) {
            return
        }

        // Invalid values raise NPTruckMigrationException, but only after a 500 ms pause.
        delay(500)
        throw NPException.NPTruckMigrationException()
    }

    /**
     * 경로 탐색
     *
     * @param start 출발지 NPPoi
     * @param goal 목적지 NPPoi
     * @param viaList 경로  NPPoi 리스트
     * @param useMultiRoute 멀티 경로 사용 여부
     * @param routeConfig 경차 처리 등 차량 관련 정보
     * @return Result<FullRoute>
     */
    suspend fun invokeForDrive(
        start: NppPoi?,
        goal: NppPoi,
        viaList: List<NppPoi>? = null,
        useMultiRoute: Boolean = true,
        routeConfig: RouteConfiguration? = null,
        routeOptionList: List<RouteOption> = listOf(
            RouteOption(
                RoutePriority.RoutePriorityRecommend,
                RouteAvoidType.RouteAvoidNone.value
            )
        ),
    ): Result<FullRoute> {
        return runCatching {

            // getOrThrow rethrows a failure from route planning, so this runCatching returns it as
            // its own failure.
            invokeForRouteResult(start, goal, viaList, useMultiRoute, routeConfig, routeOptionList)
                .getOrThrow().apply {
                    // 경로 결과 중 실패가 있으면 첫 번째 예외를 던짐
                    routeResultList.forEach {
                        // forEach stops at the first failed route and throws it, so the drive info
                        // update below never runs when any route failed.
                        it.getOrThrow()
                    }

                    // 사전 경로 정보로 주행 정보 갱신
                    updateDriveInfoUseCase (
                        DriveInfo(
                            preRoute = preRoute
                        )
                    )
                }
        }
    }

    /**
     * Returns the trip, route results and pre-route without checking each route result and without
     * touching drive info.
     */
    suspend fun invokeForRouteResult(
        start: NppPoi?,
        goal: NppPoi,
        viaList: List<NppPoi>? = null,
        useMultiRoute: Boolean = true,
        routeConfig: RouteConfiguration? = null,
        routeOptionList: List<RouteOption> = listOf(
            RouteOption(
                RoutePriority.RoutePriorityRecommend,
                RouteAvoidType.RouteAvoidNone.value
            )
        ),
    ): Result<FullRoute> {
        return runCatching {
            // An explicit configuration wins; otherwise the provider supplies one.
            val config = routeConfig ?: routeConfigurationUseCase()
            // Runs before the location lookup and the RP request, so a failed truck check costs no
            // network or GPS work.
            checkTruckMigration(config)

            // 현위치 설정
            val locationStart = start ?: recentGpsPoiUseCase.invoke().getOrThrow()

            // RP 보정 연산
            val locationGoal = goal.location
            // A null or blank POI id skips correction, and the goal stays as given. Otherwise the
            // coordinates are truncated by toInt, so 123.9 becomes 123.
            val preRoute: PreRouteV2? =
                if (locationGoal.poiId.isNullOrBlank()) {
                    null
                } else {
                    preRouteUseCase(
                        PreRouteRequest(
                            locationGoal.pos.x.toInt(),
                            locationGoal.pos.y.toInt(),
                            goalRpFlag = locationGoal.rpFlag,
                            goalName = locationGoal.name,
                            goalCid = locationGoal.poiId ?: ""
                        )
                    ).getOrThrow()
                }

            // RP 보정 처리 (응답 오면 값 바꿔줌)
            val rpGoal = preRoute?.correctEnd?.let {
                // Each corrected field falls back on its own. If only x is returned, the new x is
                // paired with the old y and the old rpFlag.
                goal.copy(
                    location = locationGoal.copy(
                        pos = NPCoordKatec(
                            it.x?.toFloat() ?: locationGoal.pos.x,
                            it.y?.toFloat() ?: locationGoal.pos.y
                        ),
                        rpFlag = it.rpflag ?: locationGoal.rpFlag
                    )
                )
            } ?: goal

            // The trip uses the given or current start, the possibly corrected goal and the via
            // list unchanged.
            val trip = makeTripUseCase(locationStart, rpGoal, viaList, useMultiRoute, config).getOrThrow()
            // A failure of this call fails the whole result; the returned list goes into FullRoute
            // with the pre-route and options.
            val resultList = routeWithPriorityUseCase.invoke(trip, routeOptionList).getOrThrow()
            FullRoute(trip, resultList, preRoute = preRoute, routeOptionList)
        }
    }

}
