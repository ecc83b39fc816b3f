/*
 * Drives the electro main screen's layout from a stream of screen states. Only Success states are
 * used, and their screen type is deduplicated, so a repeated type does nothing. collectLatest
 * cancels any unfinished handler when a new type arrives. Each destination sets the bridge view,
 * main container and QR scan button visibility, then sends a page view event. run wraps invoke in
 * its own coroutineScope and returns only when the state flow ends or is cancelled.
 */
package app.electro.search

import app.checkpoint.ScreenState
import app.checkpoint.SearchDestination
import app.electro.search.HomeAnalyticsTracker as ElectroMainAnalytics
import app.ui.adapters.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Handler that observes and processes screen type changes
 */
class ScreenStateCollector(
    private val state: Flow<ScreenState>,
    private val fragment: ElectroMainFragment
) {
    suspend fun run() = coroutineScope { invoke(this) }

    /**
     * Collects the screen type of each Success state
     * 
     * Shows or hides the bridge view, the main container and the QR scan button
     * according to the screen type and sends the matching page view event
     * 
     * @param scope The coroutine scope this collection runs in
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Non-Success states are dropped before the equality check, so Success(Clear), another
        // state, then Success(Clear) runs the Clear branch and sends its page view only once.
        state
            .filterIsInstance<ScreenState.Success>()
            .map { it.screenType }
            .distinctUntilChanged()
            .collectLatest { screenType ->
                when (screenType) {
                    is SearchDestination.ClearDestination -> {
                        fragment.binding.viewBridge.visible(false)
                        fragment.binding.containerMain.visible(true)
                        fragment.binding.fabQrScanArea.visible(true)
                        // Only the clear destination drops the focused station; dismiss leaves it
                        // as it is.
                        fragment.viewModel.clearFocusStation()
                        fragment.electroMainBottomSheetHandler.setBottomSheetScreenType(
                            screenType
                        )
                        ElectroMainAnalytics.sendMainPageView()
                    }

                    is SearchDestination.DismissDestination -> {
                        fragment.binding.viewBridge.visible(false)
                        fragment.binding.containerMain.visible(true)
                        // Dismiss keeps the main container visible but hides the QR scan button.
                        fragment.binding.fabQrScanArea.visible(false)
                        fragment.electroMainBottomSheetHandler.setBottomSheetScreenType(
                            screenType
                        )
                        ElectroMainAnalytics.sendSearchResultPageView()
                    }

                    is SearchDestination.BridgeDestination -> {
                        // Bridge does not update the bottom sheet's screen type, and reload
                        // changes nothing at all.
                        fragment.binding.viewBridge.visible(true)
                        fragment.binding.containerMain.visible(false)
                        fragment.binding.fabQrScanArea.visible(false)
                        ElectroMainAnalytics.sendBridgePageView()
                    }

                    is SearchDestination.ReloadDestination -> {
                    }
                }
            }
    }
}
