package app.guidance

import app.common3.GuideController
import app.guidance.model.NPBusLane as BusLane
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map

class BusLaneFlowSource(
  private val guidanceRepository: GuideController,
) {
  /**
   * Each route emission becomes a failure when the route, its bus lane or its highway info is
   * null, otherwise a success holding the bus lane.
   */
  operator fun invoke(): Flow<Result<BusLane>> =
    guidanceRepository.routeGuideFlow
      .map { route ->
        runCatching {
          val busLane = requireNotNull(route?.busLane) { "BusLane is null" }
          // Highway info is required but not returned.
          requireNotNull(route?.highwayInfo) { "HighwayInfo is null" }

          busLane
        }
      }
      .distinctUntilChangedBy(BusLaneKeySelector())
}

// Successful values are keyed by "usable_from"; failures are keyed by the result itself.
private class BusLaneKeySelector : (Result<BusLane>) -> Any {
  /**
   * Two bus lanes with equal usable and from values count as unchanged even if other fields
   * differ.
   */
  override fun invoke(result: Result<BusLane>): Any = result.getOrNull()?.let { "${it.usable}_${it.from}" } ?: result
}
