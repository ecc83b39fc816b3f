/*
 * Logs the first parking lot id from the previous list and from the refreshed list to a debug log
 * keyed by the active renderer's layer id, running on the small fallback dispatcher.
 */
package app.parking.trace

import app.dispatch.DispatcherPools
import app.route.segment.ParkingLot
import app.geom.DebugLog
import indoorroute.IndoorRouteController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ReceiverReactLogger(
    private val session: IndoorRouteController,
    private val prevData: List<ParkingLot>?,
    private val refreshData: List<ParkingLot>?,
) {
    suspend fun log() {
        withContext(CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).coroutineContext) {

            val layerId = session.mapControlManager?.activeRenderer()?.layerId() ?: return@withContext
            // -8381 marks a missing parking lot
            val prevId = prevData?.firstOrNull()?.parkingLotId ?: -8381
            val refreshId = refreshData?.firstOrNull()?.parkingLotId ?: -8381
            DebugLog.write(true, "prevData : $prevId, refreshWithShootData: $refreshId", "ReceiverReact_$layerId")
            DebugLog.write(true, "\n", "ReceiverReact_$layerId")
        }
    }
}
