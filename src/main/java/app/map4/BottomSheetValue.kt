/*
 * Counts calls made with a response and, once past the threshold, launches a batch send of the
 * held mesh tiles with the current map URL on the buffered network dispatcher. Both counters are
 * shared Ref cells, so every holder sees each increment.
 */
package app.map4

import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import app.geo2.BatchSendCoroutine
import app.map.overlay2.MapConfig
import app.mesh.StyledMeshTile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Counts responses; once [count] has passed [total] (unless [total] is -1),
 * sends [meshData] to the tile sink in the background.
 */
internal class BottomSheetValue(
    private val count : Ref.IntRef,
    private val total : Ref.IntRef,
    private val meshData: ArrayList<StyledMeshTile>,
    flag: Boolean,
) : Function1<ErrorDetails, Unit> {

    override fun invoke(response: ErrorDetails) {
        // With total 3, a send starts only on calls where count is already 4 or more; total -1
        // never sends.
        if (count.element > total.element && total.element != -1) {
            // When tileSink is null nothing is sent, but count still rises below.
            MapRepository.tileSink?.let {
                val url = MapConfig.mapUrl
                CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).launch {
                    BatchSendCoroutine(meshData, it, url).send()
                }
            }
        }
        count.element++
    }
}
