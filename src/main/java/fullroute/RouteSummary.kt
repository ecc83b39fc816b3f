package fullroute

import androidx.compose.runtime.State

sealed class RouteSummary {

    data class Default(
        val totalDistance: Int,
        val totalCost: Int,
    ) : RouteSummary()

    /**
     * Adds remaining battery and an observable flip flag to Default's distance and cost.
     */
    data class Tesla(
        val totalDistance: Int,
        val totalCost: Int,
        val remainBattery: Int,
        val flipState: State<Boolean>,
    ) : RouteSummary()
}
