/*
 * Submits a pass registration built from the selected payment, the selected car and the device id,
 * with a progress indicator shown for the duration. The result is handed to ApiResultHandler.
 * PostVerificationResultAction is given the success path, and ServerErrorHandler and
 * GenericErrorHandler are given the two error callbacks.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import app.bootstrap.AppHolder
import app.parking.tracking2.ApiResultHandler
import autopay.request.RegisterPassRequest
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.CoroutineScope

class SubmitRegistrationAction(
    private val base: ParkingBaseViewModel,
    private val viewModel: RegisterPassViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        base.showProgress()
        // Each guard hides the progress indicator before returning early. A missing payment, car
        // or device id therefore ends the call without any request and without leaving the
        // indicator on screen.
        val payment = viewModel.uiState.selectedPayment ?: run {
            base.hideProgress()
            return
        }
        val car = viewModel.uiState.selectedCar ?: run {
            base.hideProgress()
            return
        }
        val deviceId = AppHolder.delegate.user.deviceUuid ?: run {
            base.hideProgress()
            return
        }

        val request = RegisterPassRequest(
            cardKey = payment.id,
            cardKind = payment.type.name,
            vehicleId = car.id.toInt(),
            vehicleNumber = car.number,
            deviceId = deviceId
        )

        val result = viewModel.registerPassUseCase(request)

        // The same car is passed to the success action so the bridge popup can report that car's
        // identity-verified flag.
        ApiResultHandler.handleApi(
            result = result,
            onSuccess = PostVerificationResultAction(viewModel, car),
            onError = ServerErrorHandler(viewModel),
            onError2 = GenericErrorHandler(viewModel)
        )
        // The progress indicator is hidden only after handleApi returns, so it stays visible while
        // the result callbacks run.
        base.hideProgress()
    }
}
