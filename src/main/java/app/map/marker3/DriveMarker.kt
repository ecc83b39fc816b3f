/*
 * Defines a closed set of two drive marker kinds, one built from a road event and one for a via
 * point, so a `when` over DriveMarker can cover both cases exhaustively.
 */
package app.map.marker3

import image.ImageMarkerBase
import app.guidance.model.RoadEvent
import app.navigation6.NPLocation
import app.route2.NPTrip

sealed class DriveMarker : ImageMarkerBase() {
    data class Yugo(
        val yugo: RoadEvent,
        override val trip: NPTrip,
        override val displayDistFromS: Int
    ) : DriveMarker() {
        // Derived from the road event; not part of equals/hashCode/toString
        override val npLocation = yugo.location
    }

    /**
     * As a data class, two Via markers are equal only when index, trip, distance and location all
     * match.
     */
    data class Via(
        val viaIndex: Int,
        override val trip: NPTrip,
        override val displayDistFromS: Int,
        override val npLocation: NPLocation,
    ) : DriveMarker()
}
