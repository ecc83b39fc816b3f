package fullroute

import androidx.compose.runtime.State

sealed class RouteSummary {

    data class DefaultSummary(
        val totalDist: Int,
        val totalCost: Int,
    ) : RouteSummary()

    /**
     * Adds remaining battery and an observable flip flag to DefaultSummary's distance and cost.
     */
    data class TeslaSummary(
        val totalDist: Int,
        val totalCost: Int,
        val remainBattery: Int,
        val isFlip: State<Boolean>,
    ) : RouteSummary()
}
