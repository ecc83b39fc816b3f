/*
 * Exposes a MapController's updateSearchMarkers as a callable taking a String-keyed map of
 * PoiMarkerBase values.
 */
package app.drive.map

import app.map.marker2.PlaceMarker
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MapController.updateSearchMarkers.
internal class UpdateSearchMarkersRef(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    MapController::class.java,
    "updateSearchMarkers",
    "updateSearchMarkers(Ljava/util/Map;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
) {
    suspend operator fun invoke(p1: Map<String, PlaceMarker.PoiMarkerBase>): Any? {
        // The receiver is cast on each call; a receiver that is not a MapController throws
        // ClassCastException here.
        return (receiver as MapController).updateSearchMarkers(p1)
    }
}
