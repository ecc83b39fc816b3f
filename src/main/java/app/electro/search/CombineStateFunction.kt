/*
 * Combines the given search, home and contents states and the search destination into one
 * ScreenState.Success, and passes it to HomeAnalyticsTracker.syncState before returning it.
 */
package app.electro.search

import app.checkpoint.ContentsState
import app.checkpoint.HomeState
import app.checkpoint.ScreenState
import app.checkpoint.SearchDestination
import app.checkpoint.SearchState

internal class CombineStateFunction {
    suspend operator fun invoke(
        searchStateValue: SearchState,
        menuStateValue: HomeState,
        routeState: ContentsState,
        appBackStackReference: SearchDestination,
    ): ScreenState {
        val result =
            ScreenState.Success(
                common = searchStateValue,
                home = menuStateValue,
                search = routeState,
                screenType = appBackStackReference,
            )
        // The tracker gets the same object the caller receives, and it gets it before the return.
        HomeAnalyticsTracker.syncState(result)
        return result
    }
}
