/*
 * Lets a MapController receiver be called as a suspend function of a MapLocation; each call is
 * forwarded to MapScreenController.applyMapLocation with that receiver.
 */
package app.drive.map

import app.map.MapLocation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.AdaptedFunctionReference

// Bound reference to MapController.setMapLocation, adapted to a suspend call.
internal class SetMapLocationRef(
    receiver: Any?
) : AdaptedFunctionReference(
    2,
    receiver,
    MapController::class.java,
    "setMapLocation",
    "setMapLocation(Lcom/brisavik/navi/drive/map/model/state/MapLocation;)V",
    4
), SuspendFunction {
    suspend operator fun invoke(p1: MapLocation): Any? {
        // The cast throws ClassCastException unless the receiver is a MapController.
        return MapScreenController.applyMapLocation(
            controller = receiver as MapController,
            location = p1
        )
    }
}
