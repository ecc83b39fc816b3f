/*
 * Collects the Boolean flow only while the fragment's view lifecycle is at least STARTED, handing
 * each value to CompassVisibilityCollector; observe suspends while collecting.
 */
package app.home.ui

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

class CompassVisibilityObserver(
    private val flow: Flow<Boolean>,
    private val homeFragment: HomeFragment
) {
    suspend fun observe() {
        flow
            .flowWithLifecycle(homeFragment.viewLifecycleOwner.lifecycle)
            .collect(CompassVisibilityCollector(homeFragment))
    }
}
