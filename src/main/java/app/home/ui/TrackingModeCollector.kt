/*
 * Applies each emitted tracking mode to both gpsCompassView and gpsCompassViewLand, which keeps
 * the two compass views in step.
 */
package app.home.ui

import app.map6.TrackingMode
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingModeCollector(
    private val homeFragment: HomeFragment,
) : FlowCollector<TrackingMode> {
    override suspend fun emit(value: TrackingMode) {
        homeFragment.binding.gpsCompassView.setTrackingMode(value)
        homeFragment.binding.gpsCompassViewLand.setTrackingMode(value)
    }
}
