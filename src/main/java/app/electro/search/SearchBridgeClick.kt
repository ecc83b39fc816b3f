/*
 * Handles the bridge search click: it opens search for the current page type only when the screen
 * type is a bridge destination.
 */
package app.electro.search

import app.checkpoint.SearchDestination

class SearchBridgeClick(
    private val fragment: ElectroMainFragment
) : () -> Unit {

    override fun invoke() {
        val screenType = fragment.viewModel.uiState.value()
            ?.screenType

        if (screenType is SearchDestination.BridgeDestination) {
            fragment.openSearch(screenType.pageType)
        }

        // Analytics is sent on every click, even when the state is null or is not a bridge
        // destination.
        HomeAnalyticsTracker.sendClickBridgeSearch()
    }
}
