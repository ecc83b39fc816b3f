/*
 * Builds the recent-destination list for display, enriching each entry in a single pass. Tag
 * destinations are loaded once and keyed by destinationId; they supply favorite titles and the
 * saved home and work entries that items are matched against. Only the first etaCount items get a
 * route ETA from the current or default location. Route and location errors are not caught here,
 * so they reach the caller.
 */
package app.destination.repository

import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.LocationRepository
import app.data.api.RouteRepository
import app.place.RecentDestination
import app.util2.CoordinateConverter

class RecentDestinationsLoader(
    private val placeRepository: DestinationRepository2,
    private val routeRepository: RouteRepository,
    private val destinationRepository: DestinationRepository,
    private val gpsLocationRepository: LocationRepository
) {
    suspend operator fun invoke(etaCount: Int = 0): List<RecentDestination> {
        // A null tag list leaves every lookup null, so no titles are replaced and no item is
        // marked home or work; duplicate ids keep the last entry.
        val tagMap = destinationRepository.getTagDestinationList(null)?.associateBy {it.destinationId}
        val homeInfo = tagMap?.get("_home")
        val workInfo = tagMap?.get("_work")

        return placeRepository.getRecentDestinations().mapIndexed { index, item ->
            val titleFromFavorite = tagMap?.get(item.beehiveId)?.displayPoiName
            val name = titleFromFavorite ?: item.placeInfo.name
            // ETA is only requested for the first etaCount entries
            val eta = if (etaCount > index) {
                // The location is fetched again for each item in range, so etaCount 3 means three
                // location fetches and three getEta calls, while the default 0 makes none.
                val location = gpsLocationRepository.fetchCurrentLocation() ?: LocationRepository.getDEFAULT_LOCATION()
                val katec = CoordinateConverter.toKatec(location)
                routeRepository.getEta(
                    startX = katec.x.toInt(),
                    startY = katec.y.toInt(),
                    endId = item.id,
                    endName = item.placeInfo.name,
                    endX = item.placeInfo.x,
                    endY = item.placeInfo.y,
                    endRpFlag = item.placeInfo.rpFlag
                )
            } else {
                null
            }

            // A match needs the name and both coordinates to be exactly equal; a missing home tag
            // yields false.
            val isHomeAddress = homeInfo?.let {
                item.placeInfo.name == it.poiName &&
                        item.placeInfo.x == it.x &&
                        item.placeInfo.y == it.y
            } ?: false

            val isWorkAddress = workInfo?.let {
                item.placeInfo.name == it.poiName &&
                        item.placeInfo.x == it.x &&
                        item.placeInfo.y == it.y
            } ?: false

            // Home is checked first, so an item matching both saved tags gets "_home".
            val beehiveId = when {
                isHomeAddress -> "_home"
                isWorkAddress -> "_work"
                else -> item.beehiveId
            }

            item.copy(
                name = name,
                eta = eta,
                beehiveId = beehiveId
            )
        }
    }
}
