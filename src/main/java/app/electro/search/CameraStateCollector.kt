/*
 * Stores each camera state in the view model and runs a pending home-map refresh at most once.
 */
package app.electro.search

import map.model.MapCameraState

internal class CameraStateCollector(
    private val mainFragment: ElectroMainFragment,
) {
    suspend operator fun invoke(cameraState: MapCameraState) {
        // States for which inValidRect is true are dropped before reaching the view model.
        if (cameraState.inValidRect()) {
            return
        }
        mainFragment.viewModel.setMapCameraState(cameraState)
        if (mainFragment.pendingMapRefresh) {
            // Cleared before refreshing so later states do not trigger another refresh.
            mainFragment.pendingMapRefresh = false
            mainFragment.refreshHomeMap()
        }
    }
}
