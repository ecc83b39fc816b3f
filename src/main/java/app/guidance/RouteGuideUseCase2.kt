/*
 * Builds the list of upcoming route guidance entries, each with a display name, a distance and
 * lane hints. RouteLaneFlow first attaches lane data from the engine's current route to each
 * direction from npRgDirectionUseCase. invoke combines that with the live location and route guide
 * flows, drops entries before the current direction and computes distances. Each failure is passed
 * downstream as a failed Result.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.guide.model.DirNameType
import app.guidance.model.Direction
import app.guidance.model.toNPLaneInfo
import app.navigation.model.LaneInfo
import app.navigation.model.RgDirection
import app.navigation.model.RgInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class RouteGuideUseCase2(
    private val sdkRepository: NaviEngine,
    private val guidanceRepository: GuideController,
    private val npRgDirectionUseCase: RouteListProvider,
    private val routeLaneUseCase: LaneMerger,
) {

    operator fun invoke(): Flow<Result<List<RgInfo>>> =
        combine(
            npRgDirectionUseCase().run { RouteLaneFlow(this) },
            guidanceRepository.locationGuideFlow,
            guidanceRepository.routeGuideFlow
        ) { result, guideLocation, guideRoute ->
            runCatching {

                // Rethrows an upstream failure so it reaches the caller inside this Result.
                val list = result.getOrThrow()

                val currDirection = guideRoute?.currDirection ?: throw IllegalStateException("current direction is null")
                val location = guideLocation.location ?: throw IllegalStateException("current location is null")

                // If no entry matches the current direction, indexOfFirst returns -1 and subList
                // throws, which also ends as a failed Result.
                val startIndex = list.indexOfFirst { currDirection.isSameToDirection(it.first.curr) }

                list.subList(startIndex, list.size).mapIndexed { index, (rgDirection, laneInfo) ->

                    RgInfo(
                        rgDirection = rgDirection,
                        name = formatDirectionName(rgDirection.curr),
                        distance = if (index == 0) location.distToLocation(currDirection.location)
                        else rgDirection.prev?.location?.distToLocation(rgDirection.curr.location) ?: 0,
                        lane = laneInfo
                    )
                }
            }
        }


    private fun formatDirectionName(direction: Direction?): String {
        if(direction == null) return ""

        // Uses at most the first two direction names, else the node name; e.g. names A, B, C give
        // "A, B 방면" unless the type is DirNameTypeRGTypeName.
        return ((direction.directionNames.takeIf { it.isNullOrEmpty().not() }?.take(2)?.joinToString(", ")) ?: direction.nodeName).run {
            if(direction.dirType != DirNameType.DirNameTypeRGTypeName) {
                "$this 방면"
            } else {
                this
            }
        }
    }



    private inner class RouteLaneFlow(private val flow: Flow<Result<List<RgDirection>>>): Flow<Result<List<Pair<RgDirection, List<LaneInfo>?>>>> {
        override suspend fun collect(
            collector: FlowCollector<Result<List<Pair<RgDirection, List<LaneInfo>?>>>>
        ) {
            flow.collect(RouteLaneCollector(collector))
        }
        inner class RouteLaneCollector(private val collector: FlowCollector<Result<List<Pair<RgDirection, List<LaneInfo>?>>>>): FlowCollector<Result<List<RgDirection>>> {
            override suspend fun emit(value: Result<List<RgDirection>>) {
                collector.emit(
                    runCatching {
                        // The route is read each time an upstream list arrives, so a missing route
                        // fails that whole emission.
                        val currentRoute = sdkRepository.currentRoute ?: throw IllegalStateException("current route is null")
                        value.getOrThrow().map { rgDirection ->

                            //null에 대한 예외처리 필요
                            rgDirection to runCatching {
                                // Lanes come from the link one before the direction's linkIdx,
                                // e.g. linkIdx 5 reads link 4; a missing link or missing lanes
                                // give null, while a thrown exception gives an empty list.
                                currentRoute.route.linkWithIdx(rgDirection.curr.location.linkIdx - 1)?.lanes?.map { it.toNPLaneInfo() }?.let{ routeLaneUseCase(it) }
                            }.getOrDefault(listOf())

                        }
                    }
                )
            }
        }
    }


}
