/*
 * Applies a picked POI as a trip's start, via or end point after asking checkDuplicated whether it
 * clashes with the current trip items. When a trip is present, each method calls exactly one of
 * its two callbacks; when none is present, it calls neither.
 */
package app.trip

import app.route.filter.checkDuplicated
import app.route2.NppPoi
import app.route4.TripData

class TripClickHandler {

    suspend fun handleOnClickStart(
        tripData: TripData?,
        npPoi: NppPoi,
        onComplete: (TripData) -> Unit,
        onDuplicate: () -> Unit
    ) {
        // No trip is loaded, so the method returns without calling either callback.
        if (tripData == null) {
            return
        }
        // Checks the start slot, position 0, against a mutable copy of the item list.
        if (checkDuplicated(
                npPoi,
                0,
                tripData.tripItemList.toMutableList()
            )
        ) {
            onDuplicate()
            return
        } else {
            onComplete(tripData.updateStart(npPoi))
        }
    }

    suspend fun handleOnClickVia(
        tripData: TripData?,
        npPoi: NppPoi,
        onComplete: (TripData) -> Unit,
        onDuplicate: () -> Unit
    ) {
        if (tripData == null) {
            return
        }
        // Passes the last index of the current list as the position, and adds the via only when no
        // duplicate is reported.
        if (checkDuplicated(
                npPoi,
                tripData.tripItemList.size - 1,
                tripData.tripItemList.toMutableList()
            )
        ) {
            onDuplicate()
            return
        } else {
            onComplete(tripData.addVia(npPoi))
        }
    }

    suspend fun handleOnClickEnd(
        tripData: TripData?,
        npPoi: NppPoi,
        onComplete: (TripData) -> Unit,
        onDuplicate: () -> Unit
    ) {
        if (tripData == null) {
            return
        }
        if (checkDuplicated(
                npPoi,
                tripData.tripItemList.size - 1,
                tripData.tripItemList.toMutableList()
            )
        ) {
            onDuplicate()
            return
        } else {
            onComplete(tripData.updateEnd(npPoi))
        }
    }
}
