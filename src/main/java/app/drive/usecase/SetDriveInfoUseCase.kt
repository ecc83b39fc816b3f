/*
 * Writes the current drive info into the updater, then links the trip's goal to its beehiveId when
 * one is present. A stored DriveInfo is copied with the given fields replaced; if none is stored,
 * a new one is built. Any exception from either step is returned as a failed Result instead of
 * being thrown.
 */
package app.drive.usecase

import app.common3.GuideDataUpdater
import app.guide.model.DriveSafetyType
import app.guide.model.RoutePriority
import app.indoor2.IndoorParking
import app.route2.DriveInfo
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.PreRouteV2

class SetDriveInfoUseCase(
    private val driveRepository: GuideDataUpdater
) {
    /**
     * Every listed field is overwritten, so an argument left at its null default clears the stored
     * value rather than keeping it. For example, calling invoke with only mode on info that holds
     * a trip leaves trip null.
     */
    fun invoke(
        mode: DriveSafetyType,
        trip: NPTrip? = null,
        route: List<NpRoute>? = null,
        priority: RoutePriority? = null,
        avoid: Int? = null,
        preRoute: PreRouteV2? = null,
        indoorParking: IndoorParking? = null,
        isUserAvoid: Boolean? = null,
    ): Result<Unit> {
        return runCatching {
            driveRepository.setDriveInfo(driveRepository.driveInfo?.copy(
                trip = trip,
                route = route,
                preRoute = preRoute,
                priority = priority,
                avoid = avoid,
                mode = mode,
                indoorParking = indoorParking,
                isUserAvoid = isUserAvoid
            ) ?: DriveInfo(
                trip = trip,
                route = route,
                preRoute = preRoute,
                priority = priority,
                avoid = avoid,
                mode = mode,
                indoorParking = indoorParking,
                isUserAvoid = isUserAvoid
            ))

            trip?.goal?.location?.let { location ->
                location.beehiveId?.let {
                    driveRepository.updateBeehiveId(trip.goal, it)
                }
            }
        }
    }
}
