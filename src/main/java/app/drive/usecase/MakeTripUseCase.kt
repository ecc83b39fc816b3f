/*
 * Creates a trip from start to goal through optional vias. It sets multi-route use and the route
 * configuration on the trip and returns it as a Result.
 */
package app.drive.usecase

import app.common3.NaviRepository
import app.route2.NppPoi
import app.route2.RouteConfiguration

class MakeTripUseCase(
    private val repository: NaviRepository
) {
    suspend operator fun invoke(
        start: NppPoi,
        goal: NppPoi,
        viaList: List<NppPoi>? = null,
        useMultiRoute:Boolean = true,
        routeConfig: RouteConfiguration
    ) = try {
        // The non-null assertion turns a null trip into a thrown exception, which the catch
        // reports as a failure.
        val trip = repository.makeTrip(start, goal, vias = viaList)!!.apply {
            this.useMultiRoute = useMultiRoute
            config = routeConfig
        }
        Result.success(trip)
    } catch (exception: Throwable) {
        Result.failure(exception)
    }
}
