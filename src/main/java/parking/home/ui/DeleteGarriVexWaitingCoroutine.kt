/*
 * Deletes a GarriVex waiting entry by id between showProgress and hideProgress, showing the
 * cancel-complete toast on success and error UI for network or other failures.
 */
package parking.home.ui

import app.parking.tracking2.handleApi
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel

private suspend fun ParkingBaseViewModel.deleteGarriVexWaitingCoroutine(
    vm: ParkingHomeViewModel,
    id: Int
) {
    showProgress()
    vm.garriVexRepository2.deleteGarriVexWaiting(id)
        .handleApi(
            success = { vm.cancelCompleteToastCoroutine() },
            networkErr = { vm.showApiErrorCoroutine(it) },
            err = { vm.showApiErrorByCodeCoroutine(it) },
        )
    hideProgress()
}
