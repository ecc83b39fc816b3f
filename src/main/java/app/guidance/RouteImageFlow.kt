/*
 * Combines junction-image results with guidance location updates into JcImageProgress, emitting a
 * new Result whenever either source emits. The two fields remember the last image location and
 * where the vehicle was when that image first appeared. The first distance is measured from that
 * starting point and the second from the current location. A failed or imageless result clears
 * both fields and is emitted as a failure.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.navigation.model.JcImageProgress
import app.navigation6.NPLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * 경로 안내의 교차로 정보를 반환하는 Flow
 */
class RouteImageFlow(
    private val guidanceRepository: GuideController,
    private val npjcImageUseCase: RouteGuideStream,
    private val sdkRepository: NaviEngine,
) {

    private var lastLocation: NPLocation? = null
    private var previousLocation: NPLocation? = null

    operator fun invoke(): Flow<Result<JcImageProgress>> = combine(
        npjcImageUseCase(),
        guidanceRepository.locationGuideFlow,
    ) { imageResult, locationGuide ->
        runCatching {
            val imagePos = imageResult.getOrElse {
                previousLocation = null
                lastLocation = null

                throw it
            }
            if (imagePos.image == null) {
                previousLocation = null
                lastLocation = null

                // A result without an image counts as a failure with an empty message.
                throw Exception("")
            }

            // The start point is recaptured only when the image position changes. For example, if
            // the image at P first appears while the vehicle is at A, later updates at B give a =
            // dist(A, P) and b = dist(B, P).
            if (lastLocation?.pos != imagePos.location.pos) {
                previousLocation = locationGuide.location
                lastLocation = imagePos.location
            }

            val a = distanceOnRoute(previousLocation, imagePos.location)
            val b = distanceOnRoute(locationGuide.location, imagePos.location)
            JcImageProgress(imagePos, a, b)
        }
    }

    private fun distanceOnRoute(start: NPLocation?, end: NPLocation?): Int {
        start ?: return 0
        end ?: return 0

        val route = sdkRepository.currentRoute
        // Points are snapped onto the current route when one exists; otherwise the raw locations
        // are measured directly.
        val a = route?.locationOnRoute(start) ?: start
        val b = route?.locationOnRoute(end) ?: end
        return a.distToLocation(b)
    }
}
