/*
 * Rotates both gpsCompassView and gpsCompassViewLand in the fragment's binding by each emitted
 * angle's value.
 */
package app.home.ui

import kotlinx.coroutines.flow.FlowCollector
import map.model.Angle

internal class RotationCollector(
    private val homeFragment: HomeFragment,
) : FlowCollector<Angle> {

    override suspend fun emit(angle: Angle) {
        homeFragment.binding.gpsCompassView.rotateCompass(angle.value)
        homeFragment.binding.gpsCompassViewLand.rotateCompass(angle.value)
    }
}
