/*
 * Requests the front popup only when checkNoMorePopup, run on the IO dispatcher, returns false,
 * then routes the result to success, network-error and error handlers.
 */
package parking.home.ui

import app.parking.tracking2.handleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ParkingHomeViewModel.apiLoadCoroutine() {

    if (withContext(Dispatchers.IO) {
        checkNoMorePopup()
    }) {
        return
    }

    frontPopupUseCase.invoke().handleApi(
        success = ::showFrontPopupAction,
        networkErr = ::apiErrorHandled,
        err = ::alwaysHandledError,
    )
}
