/*
 * Merges fetched GarriVex waitings into a parking lot's season items, then sorts the lot and
 * publishes it as a RecommendSelection in _selectedMarkerState. Items without a waiting state pass
 * through unchanged.
 */
package parking.home.ui

import app.parking.filter.ParkingSelection
import kotlinx.coroutines.flow.update
import parking3.ParkingLot
import parking3.ParkingLot.SeasonItem
import parking3.GarriVexWaiting

internal suspend fun ParkingHomeViewModel.updateSeasonItems(parkingLot: ParkingLot, list: MutableList<SeasonItem>, garriVexWaitings: List<GarriVexWaiting>) {
    val newParkingLot = parkingLot.copy(
        seasonItems = list.map { seasonItem ->
            if (seasonItem.waitingState != null) {
                // The first waiting whose garriVexItemId matches wins, e.g. items 1 and 2 with one
                // waiting for id 2 give item 1 WaitingAvailable and item 2 WaitingRegistered.
                val registerd = garriVexWaitings.firstOrNull { sti -> sti.garriVexItemId == seasonItem.id }
                if (registerd != null) {
                    seasonItem.copy(waitingState = SeasonItem.WaitingState.WaitingRegistered(registerd))
                } else {
                    seasonItem.copy(waitingState = SeasonItem.WaitingState.WaitingAvailable)
                }
            } else {
                seasonItem
            }
        }
    ).withSort()
    _selectedMarkerState.update {
        ParkingSelection.RecommendSelection(newParkingLot)
    }
}
