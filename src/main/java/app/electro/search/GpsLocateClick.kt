/*
 * Handles the locate-me button: it marks the camera as moved by the user, recentres on the current
 * location, then sends analytics.
 */
package app.electro.search

class GpsLocateClick(
    private val fragment: ElectroMainFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onMapCameraMovedByUser()
        fragment.mapViewModel.moveCameraToCurrentLocation(false)
        HomeAnalyticsTracker.sendClickFabGps()
    }
}
