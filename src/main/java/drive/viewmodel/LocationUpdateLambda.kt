/*
 * Passes each guide location update to the drive view model and its sub-view-models, then emits it
 * on guideLocationEvents. Two Ref holders owned by the caller keep state between calls. One holds
 * the last distance, so a page view is sent only when the distance rises past 100. The other
 * records whether the finish toast has been shown.
 */
package drive.viewmodel

/** Handles each guide location update. */
internal class LocationUpdateLambda(
    private val previousDistance: kotlin.jvm.internal.Ref.IntRef,
    private val viewModel: DriveViewModel,
    private val finShown: kotlin.jvm.internal.Ref.BooleanRef,
) {
    suspend operator fun invoke(guideLocation: app.navigation6.GuideLocation) {
        // A missing location counts as distance 0.
        val dist = guideLocation.location?.distFromS ?: 0
        // The page view is sent only on the update where the distance goes from below 100 to 100
        // or more. For example, 80 then 120 sends it, but a later 150 does not, because 120 is not
        // below 100.
        if (previousDistance.element < 100 && dist >= 100) {
            viewModel.send100mDrivePageView()
        }
        viewModel.updateLocationGuide(guideLocation)
        previousDistance.element = dist
        viewModel.bottomContent.fetchLocation(guideLocation)
        viewModel.oppositeGuideViewModel.updateLocation(guideLocation)
        viewModel.emergencyPanelViewModel.fetchLocation(guideLocation)
        viewModel.guideViewModel.fetchLocation(guideLocation)
        viewModel.trafficLightViewModel.fetchLocation(guideLocation)
        viewModel.cardSelector.fetchLocation(guideLocation)
        viewModel.driveSettingViewModel.fetchViaExist(guideLocation)
        viewModel.floatingYugoController.fetchLocation(guideLocation)

        if (guideLocation.isFin) {
            viewModel.infoPanelViewModel.show()
            // The toast fires once per run of finished updates. Any unfinished update clears the
            // flag, so a later finish shows the toast again.
            if (!finShown.element) {
                finShown.element = true
                viewModel.toastController.showToast(app.blackbox.DriveEvent.GPSFinEvent)
            }
        } else {
            viewModel.infoPanelViewModel.hide()
            if (finShown.element) {
                finShown.element = false
            }
        }

        // In safety mode with the indoor view shown, the indoor view is dropped once the matched
        // position is more than 1000 from the goal marker. If there is no goal marker, nothing
        // changes.
        if (viewModel.driveState.value is app.drive.model.DriveUIModel.Type2.Safety &&
            viewModel.indoorVisibleFlow.value
        ) {
            val pos = guideLocation.gpsMatched.pos
            val destMarker =
                viewModel.routeMarkers.value.values.firstOrNull {
                    it is app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker &&
                        it.type == app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker.EndpointType.GOAL
                }
            if (destMarker != null) {
                val destPos = destMarker.mapPlaceInfo.katec

                val dist = navigation.util.getDistPtToPt(
                    pos.x.toInt(),
                    pos.y.toInt(),
                    destPos.x.toInt(),
                    destPos.y.toInt(),
                )

                if (dist > 1000) {
                    viewModel.loadJob?.cancel()
                    viewModel.loadJob = null
                    viewModel.indoorVisibleFlow.value = false
                    viewModel.mapController.clearGuideLine()
                }
            }
        }

        viewModel.guideLocationEvents.tryEmit(guideLocation)
    }
}
