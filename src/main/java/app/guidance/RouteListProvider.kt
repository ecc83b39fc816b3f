/*
 * Turns route updates into a list of turn directions for one chosen route. invoke drops null
 * updates and wraps the rest in RouteListFlow. Its collector handles each DidUpdateRoute by taking
 * the route at routeIndex. It then removes directions whose code is Straight or Direction12 and
 * emits the resulting pairs inside a Result.
 */
package app.guidance

import app.common3.GuideController
import app.guide.model.TurnType
import app.navigation.model.RgDirection
import app.route2.DidUpdateRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class RouteListProvider(private val guidanceRepository: GuideController) {

    operator fun invoke(routeIndex: Int = 0): Flow<Result<List<RgDirection>>> =
        RouteListFlow(guidanceRepository.stateUpdateRoutesFlow.filterNotNull(), routeIndex)

    class RouteListFlow(private val flow: Flow<DidUpdateRoute>, private val routeIndex: Int) :
        Flow<Result<List<RgDirection>>> {
        override suspend fun collect(collector: FlowCollector<Result<List<RgDirection>>>) {
            flow.collect(RouteListCollector(collector, routeIndex))
        }

        class RouteListCollector(
            private val collector: FlowCollector<Result<List<RgDirection>>>,
            private val routeIndex: Int
        ) :
            FlowCollector<DidUpdateRoute> {
            override suspend fun emit(value: DidUpdateRoute) {
                collector.emit(
                    runCatching {
                        // An index past the end of routes throws here, and runCatching turns that
                        // into a failure Result rather than ending the collection.
                        val routeInfo = value.routes[routeIndex]
                        val directionList =
                            routeInfo.mainDirectionList()
                                .filter { it.rgCode != TurnType.Straight && it.rgCode != TurnType.Direction12 }
                        // Each entry pairs a direction with the one kept before it
                        val routeList = directionList.scan(null as RgDirection?) { acc, direction ->
                            val link = value.routes[routeIndex].route.linkWithIdx(direction.location.linkIdx)
                            val laneInfo = link?.lanes
                            // Because the scan seed is null, the first kept direction is paired
                            // with null. filterNotNull then removes the seed from scan's output,
                            // leaving one entry per kept direction.
                            RgDirection(acc?.curr, direction)
                        }.filterNotNull()
                        routeList
                    }
                )
            }
        }

    }

}
