/*
 * Looks up the saved home or work destination and, if one exists, attaches an estimated arrival
 * time for a route from the current position, falling back to a default location when none is
 * available. The start point is converted to KATEC coordinates before the route request. Any
 * failure while fetching the location or the ETA still returns the destination, with a null eta,
 * while cancellation is rethrown so coroutine cancellation still propagates.
 */
package app.destination.repository

import app.data.api.DestinationRepository2
import app.data.api.LocationRepository
import app.data.api.RouteRepository
import app.home2.HomeType
import app.place.RecentDestination
import app.util2.CoordinateConverter
import java.util.concurrent.CancellationException
import timber.log.Timber

class HomeWorkEtaFetcher(
    private val placeRepository: DestinationRepository2,
    private val routeRepository: RouteRepository,
    private val gpsLocationRepository: LocationRepository
) {
    suspend operator fun invoke(homeWork: HomeType): RecentDestination? {
        // With no saved destination for the requested type, the function returns null before any
        // location or route call is made.
        val destination = when (homeWork) {
            HomeType.HOME -> placeRepository.getHomeDestination()
            HomeType.WORK -> placeRepository.getWorkDestination()
        } ?: return null

        val eta = try {
            val location = gpsLocationRepository.fetchCurrentLocation()
            val katec = CoordinateConverter.toKatec(location ?: LocationRepository.getDEFAULT_LOCATION())
            routeRepository.getEta(
                startX = katec.x.toInt(),
                startY = katec.y.toInt(),
                endId = destination.placeInfo.poiId,
                endName = destination.placeInfo.name,
                endX = destination.placeInfo.x,
                endY = destination.placeInfo.y,
                endRpFlag = destination.placeInfo.rpFlag
            )
        } catch (e: Throwable) {
            // Rethrowing keeps cancellation of the calling coroutine working instead of swallowing
            // it as an ordinary error.
            if (e is CancellationException) throw e
            e.printStackTrace()
            Timber.e(e)
            null
        }
        return destination.copy(eta = eta)
    }
}
