/*
 * Exposes a MapController's updateIndoorMarkers as a callable taking a String-keyed map of
 * IndoorMarker values.
 */
package app.drive.map

import app.map.marker2.PlaceMarker
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MapController.updateIndoorMarkers.
internal class UpdateIndoorMarkersRef(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    MapController::class.java,
    "updateIndoorMarkers",
    "updateIndoorMarkers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
) {
    /**
     * Arity 2 in the constructor counts the marker map plus the suspend continuation.
     */
    suspend operator fun invoke(p1: Map<String, PlaceMarker.IndoorMarker>): Any? {
        return (receiver as MapController).updateIndoorMarkers(p1)
    }
}
