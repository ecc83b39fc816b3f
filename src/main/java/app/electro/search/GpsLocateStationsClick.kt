/*
 * A locate-me handler that recentres the camera and also asks the view model to fetch stations.
 * Unlike GpsLocateClick, it does not call onMapCameraMovedByUser.
 */
package app.electro.search

import app.logging.ElectroLogger

class GpsLocateStationsClick(
    private val fragment: ElectroMainFragment
) : () -> Unit {

    override fun invoke() {
        ElectroLogger.w("setFloatingActionButton binding.containerHomeFabs")
        // The camera move is requested before the station fetch.
        fragment.mapViewModel.moveCameraToCurrentLocation(false)
        fragment.viewModel.fetchStationsWhenCurrentLocationClick()
        HomeAnalyticsTracker.sendClickFabGps()
    }
}
