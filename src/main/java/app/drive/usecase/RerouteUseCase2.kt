/*
 * Requests a reroute, optionally with a new route option that is first saved into the stored drive
 * info.
 */
package app.drive.usecase

import app.common3.GuideController
import app.route2.RouteOption

class RerouteUseCase2(
        private val guidanceRepository: GuideController,
        private val getDriveInfoUseCase: GetDriveInfoUseCase,
        private val updateDriveInfoUseCase: UpdateDriveInfoUseCase
) {
    operator fun invoke(routeOption: RouteOption? = null) {
        if (routeOption != null) {
            // If there is no stored drive info, the update is skipped, but the reroute still runs
            // with the given priority and avoid set.
            getDriveInfoUseCase.driveInfo?.copy(
                    priority = routeOption.priority,
                    avoid = routeOption.avoid
            )?.let {
                updateDriveInfoUseCase(it)
            }
            guidanceRepository.reRouteWithPriority(routeOption.priority, routeOption.avoid)
        } else {
            guidanceRepository.reRoute()
        }
    }
}
