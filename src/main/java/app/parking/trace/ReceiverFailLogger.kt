/*
 * Writes a receiver failure message, then a newline entry, to a debug log keyed by the active
 * renderer's layer id, running on the small fallback dispatcher.
 */
package app.parking.trace

import app.dispatch.DispatcherPools
import app.geom.DebugLog
import indoorroute.IndoorRouteController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ReceiverFailLogger(
    private val session: IndoorRouteController,
    private val message: String?,
) {
    suspend fun log() {
        withContext(CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).coroutineContext) {
            // With no map control manager or active renderer nothing is logged, and a null message
            // is skipped too.
            val layerId = session.mapControlManager?.activeRenderer()?.layerId() ?: return@withContext
            message?.let {
                DebugLog.write(true, it, "ReceiverFailReact_$layerId")
                DebugLog.write(true, "\n", "ReceiverFailReact_$layerId")
            }
        }
    }
}
