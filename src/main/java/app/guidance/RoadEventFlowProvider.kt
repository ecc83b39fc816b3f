/*
 * Turns the route guide stream into a stream of road event lists, with one Result per route value.
 * RoadEventFlow is a cold Flow: each collect runs routeGuideFlow through a RoadEventCollector,
 * which checks the value and forwards success or failure downstream.
 */
package app.guidance

import app.common3.GuideController
import app.guidance.model.GuideRoute
import app.guidance.model.RoadEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

class RoadEventFlowProvider(
    private val guidanceRepo: GuideController
) {
    class RoadEventFlow(
        private val flow : Flow<GuideRoute?>,
        private val provider : RoadEventFlowProvider
    ) : Flow<Result<List<RoadEvent>>>{
        class RoadEventCollector(
            private val collector : FlowCollector<Result<List<RoadEvent>>>,
            private val provider : RoadEventFlowProvider
        ) : FlowCollector<GuideRoute?>{
            /**
             * A null route, or a null or empty roadEvents list, becomes a failed Result, so
             * consumers keep receiving values instead of the stream ending.
             */
            override suspend fun emit(value: GuideRoute?) {
                runCatching {
                    if(value==null){
                        throw IllegalArgumentException("RouteGuide is null ")
                    }
                    val result = value.roadEvents
                    if (result.isNullOrEmpty()){
                        throw IllegalArgumentException("routeGuide's roadEvents is null or empty")
                    }
                    result
                }.onFailure {
                    // The downstream emit runs outside runCatching, so an exception from the
                    // downstream collector propagates upstream rather than becoming a failure.
                    collector.emit(Result.failure(it))
                }.onSuccess {
                    collector.emit(Result.success(it))
                }
            }
        }
        override suspend fun collect(collector: FlowCollector<Result<List<RoadEvent>>>) {
            return flow.collect(RoadEventCollector(collector, provider))
        }
    }

    operator fun invoke() : Flow<Result<List<RoadEvent>>>{
        return guidanceRepo.routeGuideFlow.run{
            RoadEventFlow(this, this@RoadEventFlowProvider)
        }
    }

}
