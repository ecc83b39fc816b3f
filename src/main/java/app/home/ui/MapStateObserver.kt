/*
 * Starts four collections in the given scope. Each one hands a flow from the map view model
 * (callback events, UI state, camera state or compass visibility) to its HomeFragment launch
 * method.
 */
package app.home.ui

import kotlinx.coroutines.CoroutineScope

private class MapStateObserver(
    private val homeFragment: HomeFragment,
) {
    fun observe(scope: CoroutineScope) {
        homeFragment.launchMapEventFlow(scope, homeFragment.getMapViewModel().mapCallbackEvent)
        homeFragment.launchMapUiStateFlow(scope, homeFragment.getMapViewModel().mapUiState)
        homeFragment.launchMapCameraFlow(scope, homeFragment.getMapViewModel().mapCameraState)
        homeFragment.launchBooleanFlow(scope, homeFragment.getMapViewModel().compassVisible)
    }
}
