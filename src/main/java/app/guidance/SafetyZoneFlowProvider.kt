/*
 * Turns the route guide stream into a stream of safety zone lists, with one Result per route
 * value. SafetyZoneFlow wraps routeGuideFlow as a cold Flow. Each collect runs it through a
 * SafetyZoneCollector, which validates the route and forwards the outcome downstream.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guidance.model.GuideRoute
import app.guidance.model.NPSafetyZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

class SafetyZoneFlowProvider(
    private val guidanceRepo: GuideController,
    private val driveRepo: GuideDataUpdater
) {
    class SafetyZoneFlow(
        private val flow : Flow<GuideRoute?>,
        private val provider : SafetyZoneFlowProvider
    ) : Flow<Result<List<NPSafetyZone>>> {
        class SafetyZoneCollector(
            private val collector : FlowCollector<Result<List<NPSafetyZone>>>,
            private val provider : SafetyZoneFlowProvider
        ) : FlowCollector<GuideRoute?>{
            override suspend fun emit(value: GuideRoute?) {
                runCatching {
                    if(value==null) {
                        throw IllegalArgumentException("RouteGuide is null ")
                    }
                    // Null zones fail with IllegalArgumentException, but an empty list fails with
                    // a plain Exception, so consumers that check the exception type see two
                    // different cases.
                    value.safetyZones?.let { safetyZones ->
                        if(safetyZones.isEmpty()) throw Exception("SafetyZones is Empty")
                        else safetyZones
                    } ?: throw IllegalArgumentException("SafetyZones is null")
                }.onFailure {
                    // Both emits sit outside runCatching, so a failure in the downstream collector
                    // propagates instead of becoming a failed Result.
                    collector.emit(Result.failure(it))
                }.onSuccess {
                    collector.emit(Result.success(it))
                }
            }
        }
        override suspend fun collect(collector: FlowCollector<Result<List<NPSafetyZone>>>) {
            return flow.collect(SafetyZoneCollector(collector, provider))
        }
    }

    operator fun invoke() : Flow<Result<List<NPSafetyZone>>>{
        return guidanceRepo.routeGuideFlow.run {
            SafetyZoneFlow(this, this@SafetyZoneFlowProvider)
        }
    }
}
