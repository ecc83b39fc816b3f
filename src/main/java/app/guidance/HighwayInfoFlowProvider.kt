/*
 * Streams a compact center-direction state: the remaining distance from the current location to
 * the current direction point, whether the route is on a highway, and the direction's code. The
 * location and route streams are combined, and each combined pair yields one Result.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guidance.model.GuideRoute
import app.navigation6.GuideLocation
import app.navigation.model.NPCenterDirection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlin.Result

class HighwayInfoFlowProvider(
    private val guidanceRepo: GuideController,
    private val driveRepo: GuideDataUpdater
) {

    operator fun invoke() : Flow<Result<NPCenterDirection>>{
        return combine(
            guidanceRepo.locationGuideFlow,
            guidanceRepo.routeGuideFlow
        ){ locationGuide : GuideLocation, routeGuide : GuideRoute? ->
            runCatching {
                if(locationGuide.location == null) throw IllegalArgumentException("LocationGuide's location is null")
                if(routeGuide == null) throw IllegalArgumentException("RouteGuide is null ")
                if(routeGuide.currDirection == null) throw IllegalArgumentException("RouteGuide's currDirection is null")
                // isHighway is true whenever the route carries any highwayInfo. The distance and
                // rgCode both come from the same current direction.
                NPCenterDirection(
                    remainDistance = locationGuide.location!!.distToLocation(routeGuide.currDirection!!.location),
                    isHighway = routeGuide.highwayInfo != null,
                    rgCode = routeGuide.currDirection!!.rgCode
                )
            }
        }
    }
}
