/*
 * Maps each route-guide update to a Result holding the next guidance code and the distance, time
 * and cost to the next direction point. Failures do not end the flow. A null guide or a missing
 * nextDirection is caught by runCatching and emitted as a failure, so collectors must check each
 * Result.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guidance.model.GuideRoute
import app.navigation.model.NextRgInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import navigation.util.round10

class NextRouteInfoFlowProvider(
    private val guidanceRepository: GuideController,
    private val driveRepository: GuideDataUpdater
) {

    operator fun invoke(): Flow<Result<NextRgInfo>> {
        return NextRouteInfoFlow(
            guidanceRepository.routeGuideFlow,
            this
        )
    }

     private class NextRouteInfoFlow(
        private val flow: Flow<GuideRoute?>,
        private val provider: NextRouteInfoFlowProvider
    ) : Flow<Result<NextRgInfo>> {

        override suspend fun collect(
            collector: FlowCollector<Result<NextRgInfo>>
        ) {
            // A new collector wraps the downstream one on every collect call.
            flow.collect(NextRouteInfoCollector(collector, provider))
        }


        private class NextRouteInfoCollector (
            private val collector: FlowCollector<Result<NextRgInfo>>,
            private val provider: NextRouteInfoFlowProvider
        ) : FlowCollector<GuideRoute?> {
            override suspend fun emit(value: GuideRoute?) {
                val nextRgInfo = runCatching {
                    val routeGuide = value ?: throw IllegalArgumentException("RouteGuide is null")
                    val nextDirectionInfo = requireNotNull(
                        routeGuide.nextDirection
                    ) { "RouteGuide's nextDirection is null" }
                    // currDirection may be null; the three measures then fall back to 0 instead of
                    // failing.
                    val mayCurrentDirectionInfo = routeGuide.currDirection
                    val rgCode = nextDirectionInfo.rgCode
                    // Distance alone passes through round10. It becomes 0 if currDirection, its
                    // location or the distToLocation result is null.
                    val nextRgDist =
                            mayCurrentDirectionInfo
                            ?.location?.distToLocation(nextDirectionInfo.location)
                            ?.round10()
                            ?: 0
                    // Time is not rounded, unlike distance.
                    val nextRgTime =
                            mayCurrentDirectionInfo
                            ?.location?.timeToLocation(nextDirectionInfo.location)
                            ?: 0
                    val nextRgCost = mayCurrentDirectionInfo
                            ?.location?.costToLocation(nextDirectionInfo.location)
                            ?: 0
                    NextRgInfo(rgCode, nextRgDist, nextRgTime, nextRgCost)
                }


                // Success and failure are emitted alike, including any exception thrown by the
                // location calls inside runCatching.
                collector.emit(nextRgInfo)
            }
        }
    }
}
