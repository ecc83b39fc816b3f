package app.guidance.image

import app.navigation6.NPLocation
import app.route2.NPTrip

/**
 * A pin placed along a trip: where it stands and how far from the start it is shown.
 */
abstract class PinBase {
    abstract val trip: NPTrip
    abstract val npLocation: NPLocation
    abstract val displayDistFromS: Int

    /** The pin lies behind the current location once the way to it is negative. */
    fun isPassed(current: NPLocation): Boolean = current.distToLocation(npLocation) < 0
}
