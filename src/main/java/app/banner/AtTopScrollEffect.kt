/*
 * Launches a coroutine in scope that calls onAtTop each time the list's at-top check turns false.
 */
package app.banner

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private fun AtTopScrollEffect(
    screenState: CarOwnerScreenState,
    onAtTop: () -> Unit,
    scope: CoroutineScope
) {
    snapshotFlow {
        // snapshotFlow emits only changed results, so staying scrolled down calls onAtTop once,
        // not per frame.
        screenState.screenListState.firstVisibleItemIndex == 0 &&
            screenState.screenListState.firstVisibleItemScrollOffset == 0
    }.let { flow ->
        AtTopFlow(flow)
            .onEach { onAtTop() }
            .launchIn(scope = scope)
    }
}
