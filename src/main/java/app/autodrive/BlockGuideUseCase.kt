/*
 * Reports a BLOCK road event near the current location while a route is being guided, emitted as a
 * Result that may hold null. The route flow is turned into its road event list, deduplicated, then
 * combined with the location flow. Each combined pair goes to BlockGuideCollector, which reads the
 * engine's guide state at that moment. The guide state is not part of the combined flow, so a
 * phase change alone emits nothing until the location or the road events change.
 */
package app.autodrive

import app.common3.GuideController
import app.common3.NaviEngine
import app.guidance.model.GuideRoute
import app.guidance.model.RoadEvent
import app.guidance.model.RoadEvent.RoadEventType
import app.guide.model.NavigationPhase
import app.navigation6.GuideLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class BlockGuideUseCase(
  private val guidanceRepository: GuideController,
  private val sdkRepository: NaviEngine,
) {
  operator fun invoke(): Flow<Result<Pair<RoadEvent, Int>?>> {
    // distinctUntilChanged compares lists by equality, so a new route carrying an equal event list
    // does not re-trigger the combine.
    val roadEventsFlow = guidanceRepository.routeGuideFlow
      .RoadEventsFlow()
      .distinctUntilChanged()
    // combine waits until both flows have emitted once, then re-emits the latest pair whenever
    // either side changes.
    return guidanceRepository.locationGuideFlow
      .combine(roadEventsFlow) { location, roadEvents -> Pair(location, roadEvents) }
      .BlockGuideFlow()
  }

  private fun Flow<GuideRoute?>.RoadEventsFlow(): Flow<List<RoadEvent>> {
    return object : Flow<List<RoadEvent>> {
      override suspend fun collect(collector: FlowCollector<List<RoadEvent>>) =
        this@RoadEventsFlow.collect(
          RoadEventsCollector(collector)
        )
    }
  }

  private class RoadEventsCollector(
    private val collector: FlowCollector<List<RoadEvent>>,
  ) : FlowCollector<GuideRoute?> {
    override suspend fun emit(value: GuideRoute?) {
      // A null route becomes an empty list, which later yields success(null) and does not stop the
      // flow.
      collector.emit(value?.roadEvents ?: emptyList())
    }
  }

  private fun Flow<Pair<GuideLocation, List<RoadEvent>>>.BlockGuideFlow(): Flow<Result<Pair<RoadEvent, Int>?>> {
    return object : Flow<Result<Pair<RoadEvent, Int>?>> {
      override suspend fun collect(collector: FlowCollector<Result<Pair<RoadEvent, Int>?>>) =
        this@BlockGuideFlow.collect(
          BlockGuideCollector(collector, this@BlockGuideUseCase)
        )
    }
  }

  private class BlockGuideCollector(
    private val collector: FlowCollector<Result<Pair<RoadEvent, Int>?>>,
    private val useCase: BlockGuideUseCase,
  ) : FlowCollector<Pair<GuideLocation, List<RoadEvent>>> {
    override suspend fun emit(value: Pair<GuideLocation, List<RoadEvent>>) {
      val guideLocation = value.first
      val roadEvents = value.second

      // An exception thrown while reading the state or computing a distance becomes a failed
      // Result and is emitted, so collection does not end.
      val result = kotlin.runCatching {
        // Outside the Route phase, the result is success(null).
        when (useCase.sdkRepository.guideState) {
          NavigationPhase.Route -> {
            // A null current location gives a distance of -1, which the filter drops. An event at
            // distance 1000 is kept and one at 1001 is not. find returns the first BLOCK event in
            // list order, not the closest one.
            roadEvents
              .map { event -> Pair(event, guideLocation.location?.distToLocation(event.location) ?: -1) }
              .filter { (_, distance) -> distance >= 0 && distance < 1001 }
              .find { (event, _) -> event.type == RoadEventType.BLOCK }
          }
          else -> null
        }
      }

      // Every input pair emits, including repeated nulls, because nothing deduplicates after this
      // step.
      collector.emit(result)
    }

  }
}
