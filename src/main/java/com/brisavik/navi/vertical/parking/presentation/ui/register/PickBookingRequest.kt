/*
 * Builds a pass registration request from the selected payment, the selected car, the device id,
 * the current GPS point and the on-site info. It then submits the request through the view model's
 * create-pick use case. The result goes to handleApi together with a no-op completion and
 * pick-specific error and success handlers.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import app.parking.tracking2.handleApi
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.OnSiteInfo
import kotlinx.coroutines.CoroutineScope
import app.parking11.PassRegistrationRequest

class PickBookingRequest(
    private val viewModel: RegisterPassViewModel,
    private val info: OnSiteInfo,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the payment, the car or the device id is missing, the method returns before any
        // progress is shown.
        val selectedPayment = viewModel.uiState.selectedPayment ?: return
        val selectedCar = viewModel.uiState.selectedCar ?: return
        val deviceId = AppHolder.delegate.user.deviceUuid ?: return
        val parkingLotId = info.parkingLotId
        val inOutLogId = info.inOutLogId
        viewModel.showProgressOneMinuteWithTimeout()
        val loc = AppHolder.delegate.location.currentGpsPoint()
        // The origin is formatted as "latitude,longitude", for example "37.5,127.0".
        val origin = "${loc.latitude},${loc.longitude}"
        val parkingPickParam = PassRegistrationRequest(
            inOutLogId = inOutLogId.toLong(),
            carId = selectedCar.id.toInt(),
            carNumber = selectedCar.number,
            parkingLotId = parkingLotId.toInt(),
            origin = origin,
            paymentId = selectedPayment.id,
            paymentKind = selectedPayment.type.name,
            deviceId = deviceId,
        )
        // The one-minute progress is already showing at this point. PickErrorHandler hides it on
        // failure.
        val pick = viewModel.registerPassCreatePickUseCase.invoke(parkingPickParam)
        val completion =
            EmptyCompletion()
        val error = PickErrorHandler(viewModel)
        val success = PickSuccessHandler(viewModel)
        handleApi(pick, completion::invoke, error::invoke, success::invoke)
    }
}
