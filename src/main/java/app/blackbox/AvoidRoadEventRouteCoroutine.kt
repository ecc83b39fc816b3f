/*
 * Extends the drive info's current avoid set with road-event avoidance and requests a new route at
 * the unchanged priority, after hiding the sheet. The refresh type is written to the shared
 * DriveStartSettings before emitAvoidEvent is called.
 */
package app.blackbox

import app.cruise.DirectionIngEvent
import app.cruise.DriveStartSettings
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.toAvoidSet

/**
 * Hides the sheet and requests a route that also avoids road events, marking the refresh as an accident refresh.
 */
class AvoidRoadEventRouteCoroutine(
    private val viewModel: OppositeGuideViewModel,
) {
    suspend operator fun invoke() {
        viewModel.hide()
        // With no drive info or no avoid value, the base is {RouteAvoidNone}, which gives
        // {RouteAvoidNone, RouteAvoidRoadEvent}.
        val currentAvoid =
            viewModel.getDriveInfoUseCase.driveInfo
                ?.avoid
                ?.toAvoidSet() ?: setOf(RouteAvoidType.RouteAvoidNone)
        val newAvoid = currentAvoid + RouteAvoidType.RouteAvoidRoadEvent
        val currentPriority =
            viewModel.getDriveInfoUseCase.driveInfo?.priority
                ?: RoutePriority.RoutePriorityRecommend
        DriveStartSettings.directionIngRefreshRouteCache =
            DirectionIngEvent.RefreshRoute.RefreshType.ACCIDENT
        viewModel.emitAvoidEvent(newAvoid, currentPriority)
    }
}
