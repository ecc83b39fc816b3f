/*
 * Collects map UI states only while the view lifecycle is at least STARTED, then extracts tracking
 * modes. It skips repeated equal modes and sets the mode on both compass views.
 */
package app.home.ui

import androidx.lifecycle.flowWithLifecycle
import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

private class TrackingModeObserver(
    private val flow: Flow<MapUiState>,
    private val homeFragment: HomeFragment,
) {
    suspend fun observe() {
        TrackingModeFlow(flow.flowWithLifecycle(homeFragment.viewLifecycleOwner.lifecycle))
            .distinctUntilChanged()
            .collect(TrackingModeCollector(homeFragment))
    }
}
