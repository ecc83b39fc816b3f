package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import app.parking.tracking2.handleApi
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import parking3.GarriVex
import app.coupon.VerticalPaymentInfo
import parking.garrivex.UpdateGarriVexPaymentRequest

/**
 * 정기권 결제 수단 변경을 요청하고 결과에 따라 UI 이벤트와 상태를 갱신
 */
internal class PaymentMethodUpdateCoroutine(
    private val viewModel: GarriVexDetailViewModel,
    private val info: VerticalPaymentInfo
) {
    suspend fun execute() {
        // Without a payment method nothing is sent, and neither state nor events change.
        val method = info.paymentMethod() ?: return
        // The token is read from the current state at call time.
        val token = viewModel.uiState.value.token
        // The type is sent as its toString text.
        val request = UpdateGarriVexPaymentRequest(
            autopayCardKey = method.id,
            paymentMethodType = method.type.toString()
        )
        // On success Dismiss is emitted before the state takes the new info; both error paths pass
        // exception.message as title and message, and the server's error code, if any, as code.
        viewModel.garriVexUseCase.updateGarriVexPayment(token, request)
            .handleApi(
                onSuccess = { _: GarriVex ->
                    viewModel.mutableUiEvent.emit(GarriVexDetailViewModel.UiEvent.Dismiss)
                    viewModel.mutableUiState.emit(
                        viewModel.uiState.value.copy(
                            selectedPaymentInfo = info,
                            isNeedSelectedCouponTooltip = info.isCouponApplied()
                        )
                    )
                },
                onError = { exception: VerticalApiException ->
                    viewModel.showApiErrorByErrorCode(exception.message, message = exception.message, errorCode = (exception as? VerticalApiException.ServerErrException)?.errorCode)
                    true
                },
                onApiError = { exception: VerticalApiException ->
                    viewModel.showApiErrorByErrorCode(exception.message, message = exception.message, errorCode = (exception as? VerticalApiException.ServerErrException)?.errorCode)
                    true
                }
            )
    }
}
