/*
 * Sends a current-location event, then moves the map camera to the device GPS point at zoom 18
 * without animation and toggles the buttons.
 */
package parking.home.ui

import app.bootstrap.AppHolder
import app.parking.tracking.ParkingEventTracker

internal suspend fun MoveCameraToCurrentLocation(state: ParkingMapViewModel) {
    ParkingEventTracker.sendEventCurrentLocation()
    val gpsPoint = AppHolder.delegate.location.currentGpsPoint()
    state.moveCamera(gpsPoint, zoom = 18, animate = false)
    state.updateSearchAgainBtn(show = true)
    state.updateCurrentBtn(show = false)
}
