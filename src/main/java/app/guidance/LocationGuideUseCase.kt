/*
 * Turns each location update from the guide controller into an OppositeGuide result, built from
 * the navigation engine's current route and trip. invoke wraps the controller's locationGuideFlow
 * in LocationGuideFlow, and collecting it routes every update through a LocationGuideCollector.
 * The collector reads route and trip from the use case's sdkRepository at the moment each update
 * arrives. Problems building the result are emitted downstream as failed Results, so they do not
 * end the flow.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guide.model.RoadType
import app.guide.model.RouteAvoidType
import app.guide.model.merge
import app.navigation.model.OppositeGuide
import app.navigation6.GuideLocation
import app.route2.RouteOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationGuideUseCase(
    private val guidanceRepository: GuideController,
    private val driveRepository: GuideDataUpdater,
    val sdkRepository: NaviEngine
) {

    operator fun invoke(): Flow<Result<OppositeGuide>> {
        return LocationGuideFlow(guidanceRepository.locationGuideFlow, this)
    }

    class LocationGuideFlow(private val flow: Flow<GuideLocation>, private val useCase: LocationGuideUseCase) :
        Flow<Result<OppositeGuide>> {
        override suspend fun collect(collector: FlowCollector<Result<OppositeGuide>>) {
            flow.collect(LocationGuideCollector(collector, useCase))
        }
    }

    class LocationGuideCollector(
        private val collector: FlowCollector<Result<OppositeGuide>>,
        private val useCase: LocationGuideUseCase
    ) :
        FlowCollector<GuideLocation> {
        override suspend fun emit(value: GuideLocation) {
            val res = kotlin.runCatching {
                // Route and trip are read fresh for each update; if either is null, requireNotNull
                // throws, and runCatching turns that into a failed Result.
                val route = useCase.sdkRepository.currentRoute
                val trip = useCase.sdkRepository.trip
                requireNotNull(trip) { "trip is null" }
                requireNotNull(route) { "routes[0 is null" }
                val avoidance = route.avoidSet.merge()
                // Keeps the route's merged avoidances and ORs in the opposite-side avoidance bit;
                // if that bit is already set, the value stays the same.
                val option = RouteOption.create(
                    route.priority,
                    avoidance or RouteAvoidType.RouteAvoidOpposite.value
                )

                val isOppositeRightSide = route.isDestinationOnLeftSide
                OppositeGuide(
                    trip = trip,
                    isDestinationOnLeftSide = isOppositeRightSide,
                    hasTheOtherSideRoute = route.hasTheOtherSideRoute,
                    routeOption = option,
                    roadType = value.location?.roadType ?: RoadType.RoadTypeGeneralRoad,
                    remainDistance = trip.remainDist(),
                    totalDist = route.totalDist,
                    totalTime = route.totalTime,
                )
            }
            // This emit sits outside runCatching, so exceptions thrown downstream still propagate
            // instead of being wrapped.
            collector.emit(res)
        }
    }
}
