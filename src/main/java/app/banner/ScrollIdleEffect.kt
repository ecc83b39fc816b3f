/*
 * Launches a coroutine in scope that keeps isScrollIdle true while the main list is not being
 * scrolled.
 */
package app.banner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private fun ScrollIdleEffect(
    screenState: CarOwnerScreenState,
    isScrollIdle: MutableState<Boolean>,
    scope: CoroutineScope
) {
    // The state is written only on changes, since snapshotFlow skips equal results.
    snapshotFlow { !screenState.screenListState.isScrollInProgress }
        .onEach { isScrollIdle.value = it }
        .launchIn(scope = scope)
}
