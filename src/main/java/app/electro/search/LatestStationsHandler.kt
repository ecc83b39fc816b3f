package app.electro.search

import app.checkpoint.ElectroMainStation

/**
 * Receives the latest station list of a successful search and shows it as markers on the map.
 */
class LatestStationsHandler(
    private val fragment: ElectroMainFragment
) : suspend (List<ElectroMainStation>) -> Unit {
    override suspend fun invoke(stations: List<ElectroMainStation>) {
        fragment.mapViewModel.updateStationMarkers(stations)
    }
}
