/*
 * Forwards the message and, for ServerErrException only, its error code; the result is always
 * true.
 */
package parking.home.ui

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal fun ParkingHomeViewModel.showApiErrorCoroutine(e: VerticalApiException) = true.apply {
    showApiErrorByErrorCode(
        message = e.message,
        errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode
    )
}
