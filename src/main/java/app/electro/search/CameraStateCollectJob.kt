/*
 * Feeds each camera state from the flow to a CameraStateCollector bound to the main fragment.
 */
package app.electro.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import map.model.MapCameraState

internal class CameraStateCollectJob(
    private val flow: Flow<MapCameraState>,
    private val mainFragment: ElectroMainFragment,
) {
    /**
     * run supplies its own coroutine scope and suspends until collection ends or is cancelled.
     */
    suspend fun run() = coroutineScope { invoke(this) }

    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a handler call still running when a newer camera state arrives.
        flow.collectLatest(CameraStateCollector(mainFragment)::invoke)
    }
}
