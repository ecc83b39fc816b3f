/*
 * Suspends for the owner's first RouteTabData state, returning null if the data flow completes
 * without one.
 */
package app.blackbox

import app.routes.RouteTabState
import kotlinx.coroutines.flow.firstOrNull

class FirstLoadedStateFetcher(
    private val owner: RouteResultViewModel
) {
    suspend fun fetch(): RouteTabState? =
        owner.data.firstOrNull { it is RouteTabState.RouteTabData }
}
