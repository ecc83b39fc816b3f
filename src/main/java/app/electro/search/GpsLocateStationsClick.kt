package app.electro.search

import app.logging.ElectroLogger

class GpsLocateStationsClick(
    private val fragment: ElectroMainFragment
) : () -> Unit {

    override fun invoke() {
        ElectroLogger.warn("setFloatingActionButton binding.containerHomeFabs")
        // The camera move starts before stations are fetched for the current location.
        fragment.getMapViewModel().moveCameraToCurrentLocation(false)
        fragment.viewModel.fetchStationsWhenCurrentLocationClick()
        HomeAnalyticsTracker.sendClickFabGps()
    }
}
