/*
 * Requests one route per RouteOption from the trip and collects each outcome as its own Result, so
 * a failed option does not discard the others. The whole batch runs under a 30-second timeout, and
 * running out of time becomes a network-error failure.
 */
package app.drive.usecase

import com.brisavik.navi.drive.sdk.domain.exception.NPException
import app.error.createNetworkError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.RouteOption

class RouteOptionsFetcher() {

    suspend operator fun invoke(
        trip: NPTrip,
        routeOptionList: List<RouteOption>,
    ): Result<List<Result<NpRoute>>> {

        return try {
            withTimeout(30_000L) {
                // List.map is eager, so every request is issued before the second map awaits any
                // of them.
                val res = routeOptionList.map {
                    trip.routeWithPriority(
                        priority = it.priority,
                        avoid = it.avoid
                    )
                }.map {
                    runCatching { it.await() }
                }
                Result.success(res)
            }
        } catch (e: TimeoutCancellationException) {
            Result.failure(NPException.NPRouteException(createNetworkError()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    companion object {

    }
}
