/*
 * Looks up the saved home or work destination and asks the route repository for an ETA from the
 * given start point to that place, forwarding the place's id, name, coordinates and rpFlag.
 */
package app.map2

import android.graphics.Point
import app.data.api.DestinationRepository2
import app.data.api.RouteRepository
import app.home2.HomeType

class HomeWorkEtaUseCase(
    private val placeRepository: DestinationRepository2,
    private val routeRepository: RouteRepository,
) {
    suspend operator fun invoke(
        homeWork: HomeType,
        startPosition: Point
    ): Int? {
        // The whole `when` yields null only when the repository has no destination for the chosen
        // type, and then the use case returns null without calling the route repository.
        val destination = when (homeWork) {
            HomeType.HOME -> {
                placeRepository.getHomeDestination()
            }

            HomeType.WORK -> {
                placeRepository.getWorkDestination()
            }
        } ?: return null

        // A null ETA becomes -1, so callers can tell "destination saved but no ETA" (-1) apart
        // from "no destination" (null).
        return routeRepository.getEta(
            startX = startPosition.x,
            startY = startPosition.y,
            endId = destination.placeInfo.poiId,
            endName = destination.placeInfo.name,
            endX = destination.placeInfo.x,
            endY = destination.placeInfo.y,
            endRpFlag = destination.placeInfo.rpFlag
        ) ?: -1
    }
}
