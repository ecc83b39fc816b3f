/*
 * Rotates the current location marker to each emitted angle, animating the change.
 */
package app.electro.search

import map.model.Angle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentLocationMarkerUpdater(
    private val mainFragment: ElectroMainFragment,
) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // emit does not return until this 250 ms wait and the marker update finish.
        delay(timeMillis = 250)
        mainFragment.mapViewModel.updateCurrentLocationMarker(
            rotation = Angle(value),
            isAnimate = true,
        )
    }
}
