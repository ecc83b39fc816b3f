/*
 * Emits location and route pairs for guidance, built from three sources: guidance-started state,
 * locations and route updates. Nulls are filtered out of the two state flows. zipNext combines the
 * three sources into Triples, and GuidancePairCollector drops the Guidance element and forwards
 * the other two as a Pair.
 */
package app.guidance

import app.common3.GuideController
import app.navigation6.GuideLocation
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.util2.zipNext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class GuidancePairFlowProvider(
    private val guidanceRepository: GuideController
) {

    operator fun invoke(): Flow<Pair<GuideLocation, DidUpdateRoute>> {
        return GuidancePairFlow(
            guidanceRepository.stateGuideStartedFlow.filterNotNull().zipNext(
                guidanceRepository.locationGuideFlow,
                guidanceRepository.stateUpdateRoutesFlow.filterNotNull()
            ) { guidanceStarted, location, route -> Triple(guidanceStarted, location, route) },
        )
    }

    private class GuidancePairFlow(
        private val flow: Flow<Triple<Guidance, GuideLocation, DidUpdateRoute>>,
    ) : Flow<Pair<GuideLocation, DidUpdateRoute>> {
        override suspend fun collect(
            collector: FlowCollector<Pair<GuideLocation, DidUpdateRoute>>
        ) {
            // Each collect call wraps the downstream collector in a new GuidancePairCollector, so
            // separate collections share no state.
            flow.collect(GuidancePairCollector(collector))
        }

        private class GuidancePairCollector(
            private val collector: FlowCollector<Pair<GuideLocation, DidUpdateRoute>>,
        ) : FlowCollector<Triple<Guidance, GuideLocation, DidUpdateRoute>> {
            override suspend fun emit(value: Triple<Guidance, GuideLocation, DidUpdateRoute>) {
                // The Guidance value is discarded, and only location and route reach the
                // downstream collector.
                val (_, location, route) = value
                collector.emit(location to route)
            }
        }
    }
}
