package app.nearby

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** After 200ms, removes the selected POI marker and hides the dialog. */
class TrafficPinHideJob(private val navi: NaviScreen) : () -> Job {

    override fun invoke(): Job {
        return navi.driveService.launch {
            // This suspends without blocking. Cancelling the Job within 200 ms skips both steps
            // below.
            delay(200)
            navi.mapView.removePOISelectedMarker()
            navi.mapView.setIsShowDialog(false)
        }
    }
}
