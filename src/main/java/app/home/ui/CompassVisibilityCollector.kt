/*
 * Applies each emitted Boolean to both gpsCompassView and gpsCompassViewLand in the fragment's
 * binding, so the two views always get the same compass visibility.
 */
package app.home.ui

import kotlinx.coroutines.flow.FlowCollector

class CompassVisibilityCollector(private val homeFragment: HomeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        homeFragment.binding.gpsCompassView.setCompassVisible(value)
        homeFragment.binding.gpsCompassViewLand.setCompassVisible(value)
    }
}
