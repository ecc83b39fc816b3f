/*
 * Holds recent search stations and navigation callbacks, all defaulting to empty or no-op.
 */
package app.checkpoint

import app.electro.model.RecentSearchEvbeLio

data class MainRecentSearchStation(
    val recentSearchStations: List<RecentSearchEvbeLio> = listOf(),
    val moveToRecentDestination: () -> Unit = {},
    val moveToStationDetail: (Int) -> Unit = {}
)
