package app.electro.search

import app.checkpoint.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull

/**
 * Places the search marker on the map at the search location of each successful state.
 */
class SearchStateCollector(
    private val flow: Flow<ScreenState>,
    private val fragment: ElectroMainFragment
) {
    suspend fun run() {
        // A location equal to the previous one is skipped. One without a name leaves the marker
        // as it is (see MapViewModel.updateSearchMarker).
        flow
            .filterIsInstance<ScreenState.Success>()
            .mapNotNull { it.common()?.searchLocation }
            .distinctUntilChanged()
            .collectLatest(SearchMarkerUpdater(fragment)::invoke)
    }
}
