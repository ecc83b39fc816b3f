/*
 * Composable that draws GpsCompassView from the tracking mode, heading and compass visibility
 * fixed when the object was built. It wires the GPS button to CompassTrackingModeLambda and the
 * compass button to CompassClickLambda. These values are plain vals rather than State, so the view
 * shows new values only through a new instance.
 */
package search.keyword

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.map.place.MapViewModel
import app.map6.TrackingMode
import app.placeinfo.GpsCompassView

class GpsCompassLambda(
    private val trackingMode: TrackingMode,
    private val heading: Double,
    private val compassVisible: Boolean,
    private val viewModel: SearchViewModel2,
    private val mapViewModel: MapViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        GpsCompassView(
            modifier = Modifier,
            trackingMode = trackingMode,
            heading = heading,
            isCompassOn = compassVisible,
            onGpsClick = CompassTrackingModeLambda(viewModel, mapViewModel),
            onCompassClick = CompassClickLambda(viewModel, mapViewModel)
        )
    }
}
