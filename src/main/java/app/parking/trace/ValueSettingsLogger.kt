/*
 * Logs two views of a value change to a debug log keyed by the active renderer's layer id, on the
 * small fallback dispatcher: the ids and floor name the caller passed in, and the ids and floor
 * names the session holds at that moment.
 */
package app.parking.trace

import app.dispatch.DispatcherPools
import app.geom.DebugLog
import indoorroute.IndoorRouteController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ValueSettingsLogger(
    private val session: IndoorRouteController,
    private val settingType: Int,
    private val prevSettId: Int,
    private val newValueId: Int,
    private val floorName: String?,
) {
    suspend fun log() {
        withContext(CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).coroutineContext) {

            val layerId = session.mapControlManager?.activeRenderer()?.layerId() ?: return@withContext
            // Any settingType other than 0, not just 1, is labelled FloorNames.
            val settingsCheck = if (settingType == 0) "ParkingLots" else "FloorNames"
            DebugLog.write(true, "[$settingsCheck][In-RenderSetValue] prevSettId : $prevSettId, " +
                    "newValueId: $newValueId --> floorName: $floorName", "ValueSettings_$layerId")
            // Session fields are read only when this runs on the dispatcher, so they can differ
            // from the constructor values.
            DebugLog.write(true, "[$settingsCheck][In-ViewInjection] prevSettId : ${session.previousParkingLotId}, " +
                    "newValueId: ${session.parkingLotId} --> floorName: ${session.floorName}, prevFloorName: ${session.previousFloorName}", "ValueSettings_$layerId")
            DebugLog.write(true, "\n", "ValueSettings_$layerId")
        }
    }
}
