/*
 * Watches screen states and hands each distinct station list to LatestStationsHandler. ScreenState
 * values pass in order through ViewStateFlow, CommonFlow (to SearchState), FilteredFlow (successes
 * only) and StationsFlow (to station lists). run must be called from a coroutine and suspends
 * while collection lasts.
 */
package app.electro.search

import app.checkpoint.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class StationObserver(
    private val flow: Flow<ScreenState>,
    private val fragment: ElectroMainFragment
) {
    suspend fun run() = observe()

    // Passes the station list of each successful search on, skipping repeats.
    suspend fun observe() {
        // The stages run innermost first. FilteredFlow must come before StationsFlow, whose cast
        // throws on anything but SearchState.Success. collectLatest cancels an unfinished handler
        // call when a new list arrives.
        StationsFlow(
            flow = FilteredFlow(
                flow = CommonFlow(
                    flow = ViewStateFlow(
                        flow = flow
                    )
                )
            )
        )
            .distinctUntilChanged()
            .collectLatest(LatestStationsHandler(fragment))
    }
}
