package app.map.overlay2

import app.error2.ErrorDetails
import org.json.JSONObject

/**
 * The map data's parking-spot status requests, handed on to the shared occupancy manager
 * ([SharedInstances.sharedStore]): a request is keyed by floor, lot and renderer as the manager
 * keys it.
 */
object ParkingStatusClient {
    /** Cancels the queued status requests of a renderer's lot floor. */
    fun clearStatus(parkingLotId: Int, floorRefIdx: Int, rendererId: Int) {
        SharedInstances.sharedStore.cancelRequest(parkingLotId, floorRefIdx, rendererId)
    }

    /** Queues a status request; the manager answers through [completion] and keeps refreshing it. */
    @Suppress("UNUSED_PARAMETER")
    fun requestStatus(
        parkingLotId: Int,
        floorRefIdx: Int,
        jsonBody: JSONObject,
        rendererId: Int,
        completion: ((ErrorDetails?, JSONObject?, Long?) -> Unit)?,
        forceUpdate: Boolean,
        autoUpdate: Boolean
    ) {
        SharedInstances.sharedStore.scheduleRefresh(
            "${floorRefIdx}_${parkingLotId}_[$rendererId]", rendererId, parkingLotId, floorRefIdx, jsonBody,
            completion, forceUpdate, null
        )
    }

    /** Drops every lot of a renderer. */
    fun applyOption(rendererId: Int) {
        SharedInstances.sharedStore.clearLot(rendererId)
    }
}
