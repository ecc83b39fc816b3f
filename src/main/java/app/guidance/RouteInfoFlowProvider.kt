/*
 * Maps each route-guide update to a Result of MultiRouteInfo. The result combines the guide's
 * multi-route comparison (direction code, from and to positions, and time, distance and cost gaps)
 * with the route list held by sdkRepository. A null guide or a missing multiRouteInfo yields a
 * failure rather than ending the flow.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviRepository
import app.guidance.model.GuideRoute
import app.navigation.model.MultiRouteInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteInfoFlowProvider(
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviRepository,
) {

    operator fun invoke(): Flow<Result<MultiRouteInfo>> {
        return RouteInfoFlow(
            guidanceRepository.routeGuideFlow,
            this
        )
    }

    private class RouteInfoFlow(
        private val flow: Flow<GuideRoute?>,
        private val provider: RouteInfoFlowProvider
    ) : Flow<Result<MultiRouteInfo>> {
        override suspend fun collect(
            collector: FlowCollector<Result<MultiRouteInfo>>
        ) {
          // Every collection gets its own RouteInfoCollector around the downstream collector.
          flow.collect(RouteInfoCollector(collector, provider))
        }

        private class RouteInfoCollector(
            private val collector: FlowCollector<Result<MultiRouteInfo>>,
            private val provider: RouteInfoFlowProvider
        ) : FlowCollector<GuideRoute?> {

            override suspend fun emit(value: GuideRoute?) {
                val routeInfo = runCatching {
                    val routeGuide = value ?: throw IllegalArgumentException("RouteGuide is null")
                    // requireNotNull throws IllegalArgumentException when multiRouteInfo is null,
                    // and runCatching turns that into a failure Result.
                    val multiRouteInfoGuide =
                        requireNotNull(routeGuide.multiRouteInfo)
                    // routesOnGuide is read each time an update arrives, not when the flow is
                    // built, and null becomes an empty list, so a success never carries null
                    // routes.
                    MultiRouteInfo(
                        rgCode = multiRouteInfoGuide.direction.rgCode,
                        from = multiRouteInfoGuide.from.pos,
                        to = multiRouteInfoGuide.to.pos,
                        timeGap = multiRouteInfoGuide.timeGap,
                        distGap = multiRouteInfoGuide.distGap,
                        costGap = multiRouteInfoGuide.costGap,
                        routes = provider.sdkRepository.routesOnGuide ?: listOf()
                    )
                }
                // Failures are emitted as values, so one bad update does not cancel collection of
                // later ones.
                collector.emit(routeInfo)
            }
        }
    }

}
