/*
 * Removes vias from a trip using one of three modes, chosen by the arguments given: a matching
 * via, an index, or all vias.
 */
package app.drive.usecase

import app.route2.NPTrip
import app.route2.NppPoi
import timber.log.Timber

class RemoveViaUseCase {

    // Returns -1 when there are no remaining vias or none matches.
    private fun findViaIndex(
        trip: NPTrip,
        via: NppPoi
    ): Int {
        // A via matches only when its x, y and name are all equal to the given via's, and the
        // first such remaining via is chosen.
        return trip.remainVias()?.indexOfFirst {
            it.location.pos.x == via.location.pos.x &&
                it.location.pos.y == via.location.pos.y &&
                it.location.name == via.location.name
        } ?: -1
    }

    operator fun invoke(
        trip: NPTrip,
        via: NppPoi? = null,
        index: Int = -1
    ) {
        Timber.d("@@@@ index $index")
        if (via != null) {
            findViaIndex(trip, via).let {
                Timber.d("@@@@ index $it")
                trip.removeVia(it)
            }
        } else {
            // With no via and the default index of -1, every via is removed.
            if (index != -1) {
                trip.removeVia(index)
            } else {
                trip.removeAllVias()
            }
        }
    }
}
