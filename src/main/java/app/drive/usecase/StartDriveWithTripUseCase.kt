/*
 * Starts driving along a given trip after first syncing the stored drive info's priority and avoid
 * with the values the engine will use. Both overloads do the same work; one reads priority and
 * avoid from a RouteOption.
 */
package app.drive.usecase

import app.common3.NaviEngine
import app.route2.NPTrip
import app.route2.RouteOption
import app.guide.model.RoutePriority

class StartDriveWithTripUseCase(
    private val repository: NaviEngine,
    private val updateDriveInfoUseCase: UpdateDriveInfoUseCase,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
) {
    operator fun invoke(trip: NPTrip, option: RouteOption) {
        val driveInfo = getDriveInfoUseCase.driveInfo
        // Nothing is stored when no drive info exists yet, but the engine still starts.
        driveInfo?.copy(priority = option.priority, avoid = option.avoid)?.let {
            updateDriveInfoUseCase(it)
        }
        repository.startWithTrip(
            trip,
            priority = option.priority,
            avoid = option.avoid,
        )
    }

    operator fun invoke(trip: NPTrip, priority: RoutePriority, avoid: Int) {
        val driveInfo = getDriveInfoUseCase.driveInfo
        driveInfo?.copy(priority = priority, avoid = avoid)?.let {
            updateDriveInfoUseCase(it)
        }
        repository.startWithTrip(
            trip,
            priority = priority,
            avoid = avoid,
        )
    }
}
