/*
 * Builds lane groups by pairing the guide controller's route updates with its location updates.
 * RouteGuideCollector takes each route update, merges its lane infos through laneUseCase and keeps
 * the lane's location. combine then measures the distance from the latest vehicle location to that
 * point.
 */
package app.guidance

import app.common3.GuideController
import app.guidance.model.GuideRoute
import app.navigation.model.LaneGroup
import app.navigation.model.LaneInfo
import app.navigation6.NPLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class RouteGuideUseCase(
    private val guidanceRepository: GuideController,
    val laneUseCase: LaneMerger
) {

    operator fun invoke(): Flow<Result<LaneGroup>> {
        val laneFlow = RouteGuideFlow(guidanceRepository.routeGuideFlow, this)
        // combine emits only after both flows have produced a value, and then again whenever
        // either one emits.
        return guidanceRepository.locationGuideFlow.combine(laneFlow) { location, laneRes ->
            laneRes.mapCatching {
                val (laneInfos, laneLocation) = it
                // Distance falls back to 0 when the location update carries no location.
                val dist = location.location?.distToLocation(laneLocation) ?: 0
                LaneGroup(laneInfos, dist)
            }
        }
    }

    class RouteGuideFlow(
        private val flow: Flow<GuideRoute?>,
        private val useCase: RouteGuideUseCase
    ) : Flow<Result<Pair<List<LaneInfo>, NPLocation>>> {
        override suspend fun collect(collector: FlowCollector<Result<Pair<List<LaneInfo>, NPLocation>>>) {
            flow.collect(RouteGuideCollector(collector, useCase))
        }
    }

    class RouteGuideCollector(
        private val collector: FlowCollector<Result<Pair<List<LaneInfo>, NPLocation>>>,
        private val useCase: RouteGuideUseCase
    ) : FlowCollector<GuideRoute?> {
        override suspend fun emit(value: GuideRoute?) {
            val merge = kotlin.runCatching {
                // A null route, lane or lane list fails here, before the non-null assertions on
                // the next line run.
                val laneInfos = requireNotNull(value?.lane?.laneInfos)
                useCase.laneUseCase(laneInfos) to value!!.lane!!.location
            }
            collector.emit(merge)
        }
    }
}
