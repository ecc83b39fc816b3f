package app.home.route

import app.mapstate.MapSheetState
import app.route.filter.checkDuplicated
import app.route4.TripData

class RouteResultViewModel2{

    inner class TripSyncTrueCoroutine(private val tripData: TripData) {
        suspend operator fun invoke() {
            // Differs from TripSyncFalseCoroutine only in passing true to requestRoute.
            requestRoute(tripData, true)
        }
    }

    inner class TripSyncFalseCoroutine(private val tripData: TripData) {
        suspend operator fun invoke() {
            requestRoute(tripData, false)
        }
    }

    inner class FinishScreenAction(private val guidanceEndMode: GuidanceEndMode) {
        operator fun invoke() {
            // Any other end mode pushes no state.
            if (guidanceEndMode == GuidanceEndMode.FINISH_SCREEN) {
                sharedViewModel.pushState(MapSheetState.FinishState)
            }
        }
    }

    inner class TripUpdateCoroutine {
        suspend operator fun invoke() {
            val currentTripData = sharedViewModel.tripUIModel.value
            // A failed location lookup or a missing trip returns without onBackPressed, so the
            // screen stays open.
            val newPoi = sharedViewModel.getCurrentLocation().getOrNull() ?: return
            if (currentTripData == null) return

            // 중복된 경우는 시작 위치를 변경하지 않고 돌아가기
            if (newPoi.checkDuplicated(0, currentTripData.tripItemList.toMutableList())) {
                onBackPressed()
                return
            }
            val updatedTripItemList = currentTripData.updateStart(newPoi)
            sharedViewModel.updateTripData(updatedTripItemList)
            // The route is requested for the same list that was just stored.
            requestRoute(updatedTripItemList, false)
            onBackPressed()
        }
    }
}
