/*
 * Shows an error from the exception message, adding an error code only for ServerErrException; the
 * expression always evaluates to true.
 */
package parking.home.ui

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal fun ParkingHomeViewModel.showApiErrorByCodeCoroutine(e: VerticalApiException) = true.apply {
    showApiErrorByErrorCode(
        message = e.message,
        errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode
    )
}
