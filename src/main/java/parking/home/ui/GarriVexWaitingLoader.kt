/*
 * Refreshes the waiting state of a parking lot's season items and publishes the updated lot as the
 * selected marker. It does nothing when the lot has no season items or GarriVex waiting is
 * unavailable. When isNaviApp is false, items are marked locally without a request; otherwise the
 * lot's waitings are fetched and merged by updateSeasonItems.
 */
package parking.home.ui

import app.parking.filter.ParkingSelection
import app.parking.tracking2.ApiResultHandler
import kotlinx.coroutines.flow.update
import parking3.ParkingLot
import parking3.ParkingLot.SeasonItem

/**
 * 정기권 주차장 대기 정보 로드
 */
internal suspend fun ParkingHomeViewModel.loadGarriVexWaiting(parkingLot: ParkingLot) {
    val list = parkingLot.seasonItems?.toMutableList()
    if (list.isNullOrEmpty() || !parkingLot.isGarriVexWaitingAvailable()) return

    if (!isNaviApp) {
        // Only items that already have a waiting state are changed, and each becomes
        // WaitingAvailable, since no registration data is fetched on this path.
        val newParkingLot = parkingLot.copy(
            seasonItems = list.map {
                if (it.waitingState != null) {
                    it.copy(waitingState = SeasonItem.WaitingState.WaitingAvailable)
                } else {
                    it
                }
            }
        ).withSort()
        _selectedMarkerState.update {
            ParkingSelection.RecommendSelection(newParkingLot)
        }
        return
    }
    // The lot id is narrowed to Int for the repository, and the error slot reuses
    // errorTrueHandler, so a failure reports handled and leaves the selection unchanged.
    ApiResultHandler.handleApi(
        response = garriVexRepository.getGarriVexWaitingByParkingLotId(parkingLot.id.toInt()),
        successHandler = { garriVexWaitings ->
            updateSeasonItems(parkingLot, list, garriVexWaitings)
        },
        errorFalseHandler = { e -> errorTrueHandler(e) },
        errorTrueHandler = ApiErrorRecoveryLambda()
    )
}
