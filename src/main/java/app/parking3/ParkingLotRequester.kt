/*
 * Forwards parking-lot lookups and floor availability queries to the engine behind
 * SimulNavigator.mapManager, handing each callback straight through.
 */
package app.parking3

import app.car3.SimulNavigator
import app.route.segment.ParkingLot
import app.route.segment.ParkingLotMetaData
import java.util.Date

class ParkingLotRequester {
    /**
     * Identity hash of this instance, passed with every availability query.
     */
    val identityHash: Int = System.identityHashCode(this)
    var metaDatas: java.util.ArrayList<ParkingLotMetaData> = arrayListOf()
    fun requestParkingLot(parkingLotId: Int, complete: (ParkingLot?) -> Unit) {
        // Without a map manager or engine, the callback fires immediately with null rather than
        // being dropped.
        if (SimulNavigator.mapManager == null || SimulNavigator.mapManager?.engine == null) {
            complete(null)
            return
        }
        SimulNavigator.mapManager?.engine?.registerListener(parkingLotId, complete)
    }

    fun requestParkingLotFloorAreaStates(
        parkingLotId: Int,
        floorName: String,
        complete: (Map<String, Boolean>, Date?) -> Unit
    ) {
        // Unlike requestParkingLot, a missing manager or engine skips the call here, so complete
        // never runs.
        SimulNavigator.mapManager?.engine?.fetchAvailability(parkingLotId, floorName, identityHash, complete)
    }

    fun requestParkingLotFloorsAreaStates(
        parkingLotId: Int,
        floorNames: List<String>,
        complete: (Map<String, Map<String, Boolean>>, Date?) -> Unit
    ) {
        SimulNavigator.mapManager?.engine?.fetchAvailabilityByRoute(parkingLotId, floorNames, identityHash, complete)
    }

}
