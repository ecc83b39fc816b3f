/*
 * Collects camera states only while the view lifecycle is at least STARTED, then maps them to
 * angles. It skips repeated equal angles and rotates both compass views.
 */
package app.home.ui

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import map.model.MapCameraState

private class RotationObserver(
    private val flow: Flow<MapCameraState>,
    private val homeFragment: HomeFragment,
) {
    suspend fun observe() {
        RotationFlow(flow.flowWithLifecycle(homeFragment.viewLifecycleOwner.lifecycle))
            .distinctUntilChanged()
            .collect(RotationCollector(homeFragment))
    }
}
