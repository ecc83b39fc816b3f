package app.blackbox

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.toAvoidSet

/**
 * Hides the sheet and requests a route that also avoids ferries, keeping the current avoid set and priority.
 */
class AvoidFerriesRouteCoroutine(
    private val viewModel: OppositeGuideViewModel,
) {
    suspend operator fun invoke() {
        viewModel.hide()
        // Without drive info or an avoid value, the base is {RouteAvoidNone}, so the request
        // carries RouteAvoidNone and RouteAvoidFerries.
        val currentAvoid =
            viewModel.getDriveInfoUseCase.driveInfo
                ?.avoid
                ?.toAvoidSet() ?: setOf(RouteAvoidType.RouteAvoidNone)
        // Set addition: if ferries are already avoided, the set is unchanged.
        val newAvoid = currentAvoid + RouteAvoidType.RouteAvoidFerries
        val currentPriority =
            viewModel.getDriveInfoUseCase.driveInfo?.priority
                ?: RoutePriority.RoutePriorityRecommend
        viewModel.emitAvoidEvent(newAvoid, currentPriority)
    }
}
