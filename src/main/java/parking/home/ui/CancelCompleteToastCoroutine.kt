/*
 * Shows the cancel-complete toast, then calls loadGarriVexWaiting only when the selected marker is
 * a RecommendSelection with a non-null parking lot.
 */
package parking.home.ui

import app.navigation2.NaviVerticalStringIds
import app.parking.filter.ParkingSelection

internal suspend fun ParkingHomeViewModel.cancelCompleteToastCoroutine() {
    showToast(NaviVerticalStringIds.navi_vertical_parking_season_ticket_waiting_cancel_complete_toast)
    (selectedMarkerState.value as? ParkingSelection.RecommendSelection)?.parkingLot?.let {
        loadGarriVexWaiting(it)
    }
}
