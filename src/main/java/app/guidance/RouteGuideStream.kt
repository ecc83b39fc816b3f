/*
 * Turns the controller's route-guide flow into a cold flow that emits one Result<LocatedJcImage>
 * per upstream value.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.navigation.model.LocatedJcImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RouteGuideStream(
  private val guidanceRepository: GuideController,
  private val driveRepository: GuideDataUpdater
) {
  operator fun invoke(): Flow<Result<LocatedJcImage>> {
    val routeGuideFlow = guidanceRepository.routeGuideFlow

    return flow {
      routeGuideFlow.collect { routeGuide ->
        val jcImage = runCatching {
          requireNotNull(routeGuide) { "RouteGuide is null" }
          requireNotNull(routeGuide.imgDirection) { "RouteGuide's imgDirection is null" }
          LocatedJcImage(
            image = routeGuide.imgDirection.directionImg,
            location = routeGuide.imgDirection.location)
        }

        emit(jcImage)
      }
    }
  }
}
