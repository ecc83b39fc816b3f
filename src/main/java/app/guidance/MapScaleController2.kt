/*
 * Turns the stream of location and route guidance updates into map display states while route
 * guidance is active. invoke pairs the latest location and route values and drops pairs unless the
 * engine reports the Route phase. It builds a MapState from each remaining pair, pushes it to the
 * data updater and emits it wrapped in a Result. mapScale picks the scale by priority: image
 * guidance, the current guidance point, a multi-route start, tollgates, tunnels and finally speed.
 * It stores each pick in currentMapScale, so the next speed-based choice depends on the order of
 * earlier updates.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guidance.model.GuideRoute
import app.guide.model.FacilityType
import app.guide.model.MapScale
import app.guide.model.NavigationPhase
import app.guide.model.TurnType
import app.navi.route.NaviSettings
import app.navigation.model.MapState
import app.navigation6.GuideLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import navigation.util.round10

/**
 * Each collection of invoke's flow reads and writes the same currentMapScale, so several
 * concurrent collectors of one instance would affect each other's speed-based scale.
 */
class MapScaleController2(
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val driveRepository: GuideDataUpdater
){
    /**
     * Last scale chosen by mapScale. Only the speed branch reads it, to pick between two
     * neighbouring speed scales. It starts at MAP_SCALE_1 before the first emission.
     */
    private var currentMapScale: MapScale = MapScale.MAP_SCALE_1

    /**
     * Returns a cold flow: nothing is combined, filtered or pushed to driveRepository until it is
     * collected.
     */
    operator fun invoke(): Flow<Result<MapState>> {
        // combine waits until both flows have emitted once, then re-emits whenever either emits,
        // using the latest value of the other. The route value may be null. guideState is read at
        // each emission, so pairs arriving outside the Route phase are dropped, not queued.
        return guidanceRepository.locationGuideFlow.combine(guidanceRepository.routeGuideFlow) { g, r ->
            g to r
        }
            .filter { sdkRepository.guideState == NavigationPhase.Route }
            .map { r ->
                try {
                    // True when either the current or the next direction is a regular or nonstop
                    // tollgate. A null route or direction makes the `in` test false.
                    val within = r.second?.currDirection?.rgCode in listOf(
                        TurnType.Tollgate, TurnType.NonstopTollgate
                    ) || r.second?.nextDirection?.rgCode in listOf(
                        TurnType.Tollgate, TurnType.NonstopTollgate
                    )
                    val gps = r.first.gpsMatched.valid
                    val gpsX = r.first.gpsMatched.pos.x
                    val gpsY = r.first.gpsMatched.pos.y
                    val gpsAngle = r.first.gpsMatched.angle
                    // Distance to the current guidance point, rounded by round10. It is -1 when
                    // the route, its current direction, that direction's location or the own
                    // location is missing.
                    val remain = r.second?.currDirection?.location?.let { current ->
                        r.first.location?.distToLocation(
                            current
                        )?.round10()
                    }
                        ?: -1
                    // mapScale also stores its choice in currentMapScale, which the next
                    // emission's speed branch compares against.
                    val mapScale = mapScale(r.first, r.second)
                    val location = r.first.location
                    val locationSecondary = r.first.locationSecondary
                    val gpsFin = r.first.gpsMatched.gpsFin
                    val gpsIndoor = r.first.gpsMatched.gpsIndoor
                    val gpsSimul = r.first.gpsMatched.gpsSimul
                    val indoorInfo = r.first.gpsMatched.indoorInfo
                    val fin = r.first.isFin
                    // Computed separately here and again inside mapScale; both only check
                    // highwayInfo for null.
                    val hasHighWay = r.second?.highwayInfo != null
                    Result.success(
                        MapState(
                            gps,
                            gpsX,
                            gpsY,
                            gpsAngle,
                            remain,
                            mapScale,
                            location,
                            locationSecondary,
                            gpsFin,
                            gpsIndoor,
                            gpsSimul,
                            indoorInfo,
                            fin,
                            hasHighWay,
                            within
                        ).also {
                            // The state is pushed to driveRepository before it is emitted. If
                            // updateMap throws, the catch below turns this emission into a
                            // failure.
                            driveRepository.updateMap(it)
                        }
                    )
                }
                catch (e:Throwable)
                {
                    // Any Throwable from building the state, computing the scale or calling
                    // updateMap becomes a failed Result, and later pairs are still processed.
                    // currentMapScale keeps what mapScale stored even if updateMap then throws.
                    return@map Result.failure(e)
                }
            }
    }

    /**
     * Returns the chosen MapScale's value as an Int. Each distance defaults to Int.MAX_VALUE when
     * its target or the own location is missing, so a missing point never passes an `< RG6` guard.
     */
    private fun mapScale(
        location: GuideLocation,
        guideGuide: GuideRoute?
    ): Int {
        // with brings the RG and SPEED thresholds of NaviSettings into scope without
        // qualification.
        with(NaviSettings) {
            val distCurr = guideGuide?.currDirection?.location?.let { curr ->
                location.location?.distToLocation(
                    curr
                )
            } ?: Int.MAX_VALUE
            val distNext = guideGuide?.nextDirection?.location?.let { curr ->
                location.location?.distToLocation(
                    curr
                )
            } ?: Int.MAX_VALUE
            val distMulti = guideGuide?.multiRouteInfo?.from?.let { curr ->
                location.location?.distToLocation(
                    curr
                )
            } ?: Int.MAX_VALUE
            val imgDist = guideGuide?.imgDirection?.location?.let { curr ->
                location.location?.distToLocation(
                    curr
                )
            } ?: Int.MAX_VALUE
            val hasHighWay = guideGuide?.highwayInfo != null
            val hasImg = guideGuide?.imgDirection != null
            // Only the current direction decides the tollgate branch, unlike `within` in invoke,
            // which also looks at the next direction.
            val isTollgate = guideGuide?.currDirection?.rgCode == TurnType.Tollgate
            val isNonstopTollgate = guideGuide?.currDirection?.rgCode == TurnType.NonstopTollgate
            // The tunnel arm below needs distCurr strictly greater than RG6. A missing current
            // point, at Int.MAX_VALUE, qualifies; distCurr equal to RG6 falls through to the speed
            // branch.
            val isTunnel = location.location?.facilityType == FacilityType.Tunnel
            // Arms are tested top to bottom and the first match wins. Example: with an image
            // direction and no highway, imgDist below RG1 gives MAP_SCALE_DIST_250 whatever the
            // speed or tollgate state.
            return when {
                //image RGD는 모든 상황에 우선
                hasImg -> {
                    // An image direction without a location leaves imgDist at Int.MAX_VALUE, which
                    // reaches the else arm and yields MAP_SCALE_DIST_550.
                    when {
                        hasHighWay -> {
                            when {
                                imgDist < RG1 -> MapScale.MAP_SCALE_DIST_350
                                imgDist < RG2 -> MapScale.MAP_SCALE_DIST_450
                                imgDist < RG3 -> MapScale.MAP_SCALE_DIST_450
                                imgDist < RG4 -> MapScale.MAP_SCALE_DIST_450
                                imgDist < RG5 -> MapScale.MAP_SCALE_DIST_450
                                imgDist < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }

                        else -> {
                            when {
                                imgDist < RG1 -> MapScale.MAP_SCALE_DIST_250
                                imgDist < RG2 -> MapScale.MAP_SCALE_DIST_350
                                imgDist < RG3 -> MapScale.MAP_SCALE_DIST_450
                                imgDist < RG4 -> MapScale.MAP_SCALE_DIST_450
                                imgDist < RG5 -> MapScale.MAP_SCALE_DIST_550
                                imgDist < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }
                    }
                }
                //안내지점 거리에 따른 mapScale
                distCurr < RG6
                        -> {
                    // False for over or under paths and for highway or cityway entries and exits.
                    // In that case the RG1 arm below is skipped, and the distance is tested from
                    // RG2 on.
                    val prevRgSupport =
                        !(guideGuide?.currDirection?.rgCode in listOf(
                            TurnType.OverPath,
                            TurnType.UnderPath,
                            TurnType.InHighway,
                            TurnType.OutHighway,
                            TurnType.InCityway,
                            TurnType.OutCityway
                        ))

                    // With a highway every arm up to RG5 gives MAP_SCALE_DIST_350. Without one,
                    // the scale steps from DIST_150 up to DIST_550 as distCurr grows.
                    when {
                        hasHighWay -> {
                            when {
                                distCurr < RG1 && prevRgSupport -> MapScale.MAP_SCALE_DIST_350
                                distCurr < RG2 -> MapScale.MAP_SCALE_DIST_350
                                distCurr < RG3 -> MapScale.MAP_SCALE_DIST_350
                                distCurr < RG4 -> MapScale.MAP_SCALE_DIST_350
                                distCurr < RG5 -> MapScale.MAP_SCALE_DIST_350
                                distCurr < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }

                        else -> {
                            when {
                                distCurr < RG1 && prevRgSupport -> MapScale.MAP_SCALE_DIST_150
                                distCurr < RG2 -> MapScale.MAP_SCALE_DIST_150
                                distCurr < RG3 -> MapScale.MAP_SCALE_DIST_250
                                distCurr < RG4 -> MapScale.MAP_SCALE_DIST_350
                                distCurr < RG5 -> MapScale.MAP_SCALE_DIST_450
                                distCurr < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }
                    }
                }
                //멀티 경로 시작점 안내중
                distMulti < RG6
                        -> {
                    // Reached only when no image direction exists and distCurr is not below RG6.
                    // The highway ladder has no RG1 or RG2 arm, so its smallest scale is DIST_250.
                    // Off highway it starts at DIST_150 below RG2.
                    when {
                        hasHighWay -> {
                            when {
                                distMulti < RG3 -> MapScale.MAP_SCALE_DIST_250
                                distMulti < RG4 -> MapScale.MAP_SCALE_DIST_350
                                distMulti < RG5 -> MapScale.MAP_SCALE_DIST_450
                                distMulti < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }

                        else -> {
                            when {
                                distMulti < RG2 -> MapScale.MAP_SCALE_DIST_150
                                distMulti < RG3 -> MapScale.MAP_SCALE_DIST_250
                                distMulti < RG4 -> MapScale.MAP_SCALE_DIST_350
                                distMulti < RG5 -> MapScale.MAP_SCALE_DIST_450
                                distMulti < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }
                    }
                }
                //요금소: 일반 요금소는 현재 안내지점, 하이패스 요금소는 다음 안내지점까지의 거리 사용
                isTollgate || isNonstopTollgate -> {
                    // Reached only when distCurr and distMulti are both not below RG6. For a
                    // nonstop tollgate without a next direction, distNext stays Int.MAX_VALUE and
                    // the result is DIST_550.
                    when {
                        hasHighWay -> {
                            when {
                                (if (isTollgate) distCurr else distNext) < RG1 -> MapScale.MAP_SCALE_DIST_350
                                (if (isTollgate) distCurr else distNext) < RG2 -> MapScale.MAP_SCALE_DIST_350
                                (if (isTollgate) distCurr else distNext) < RG3 -> MapScale.MAP_SCALE_DIST_450
                                (if (isTollgate) distCurr else distNext) < RG4 -> MapScale.MAP_SCALE_DIST_450
                                (if (isTollgate) distCurr else distNext) < RG5 -> MapScale.MAP_SCALE_DIST_550
                                (if (isTollgate) distCurr else distNext) < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }

                        else -> {
                            when {
                                (if (isTollgate) distCurr else distNext) < RG1 -> MapScale.MAP_SCALE_DIST_350
                                (if (isTollgate) distCurr else distNext) < RG2 -> MapScale.MAP_SCALE_DIST_350
                                (if (isTollgate) distCurr else distNext) < RG3 -> MapScale.MAP_SCALE_DIST_350
                                (if (isTollgate) distCurr else distNext) < RG4 -> MapScale.MAP_SCALE_DIST_450
                                (if (isTollgate) distCurr else distNext) < RG5 -> MapScale.MAP_SCALE_DIST_550
                                (if (isTollgate) distCurr else distNext) < RG6 -> MapScale.MAP_SCALE_DIST_550
                                else -> MapScale.MAP_SCALE_DIST_550
                            }
                        }
                    }
                }
                //터널 안내중
                isTunnel && distCurr > RG6
                        -> MapScale.MAP_SCALE_7
                //위치기반(속도에 따른 mapScale)
                else -> {
                    // Speed is matched as an Int from Int.MIN_VALUE upward, so a negative speed
                    // lands in the lowest band.
                    val gpsSpeed = location.gpsMatched.speed
                    // The previous emission's scale value, which may come from an image or
                    // distance arm rather than a speed arm.
                    val screenMapScale = currentMapScale.value
                    // Even bands map to one fixed scale. Odd bands between them pick the higher
                    // neighbour only when the previous value exceeds the lower neighbour's value.
                    // Example: a speed in SPEED3 until SPEED4 gives SPD_40 if the stored value is
                    // above SPD_20's value, else SPD_20.
                    when (gpsSpeed) {
                        in Int.MIN_VALUE until SPEED1          -> MapScale.MAP_SCALE_SPD_0
                        in SPEED1 until SPEED2           -> if (screenMapScale > MapScale.MAP_SCALE_SPD_0.value) MapScale.MAP_SCALE_SPD_20 else MapScale.MAP_SCALE_SPD_0
                        in SPEED2 until SPEED3           -> MapScale.MAP_SCALE_SPD_20
                        in SPEED3 until SPEED4           -> if (screenMapScale > MapScale.MAP_SCALE_SPD_20.value) MapScale.MAP_SCALE_SPD_40 else MapScale.MAP_SCALE_SPD_20
                        in SPEED4 until SPEED5           -> MapScale.MAP_SCALE_SPD_40
                        in SPEED5 until SPEED6           -> if (screenMapScale > MapScale.MAP_SCALE_SPD_40.value) MapScale.MAP_SCALE_SPD_60 else MapScale.MAP_SCALE_SPD_40
                        in SPEED6 until SPEED7           -> MapScale.MAP_SCALE_SPD_60
                        in SPEED7 until SPEED8           -> if (screenMapScale > MapScale.MAP_SCALE_SPD_60.value) MapScale.MAP_SCALE_SPD_80 else MapScale.MAP_SCALE_SPD_60
                        in SPEED8 until SPEED9           -> MapScale.MAP_SCALE_SPD_80
                        in SPEED9 until SPEED10          -> if (screenMapScale > MapScale.MAP_SCALE_SPD_80.value) MapScale.MAP_SCALE_SPD_100 else MapScale.MAP_SCALE_SPD_80
                        else                     -> MapScale.MAP_SCALE_SPD_100
                    }
                }
            }.also {
                // Stored before taking .value, so every arm, including image and distance arms,
                // updates the state the speed branch reads on the next emission.
                currentMapScale = it
            }.value
        }
    }
}
