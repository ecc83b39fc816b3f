/*
 * Handles a failed pick-request API call by logging a warning tagged onApiError and showing its
 * message, then returns true.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.logging.ElectroLogger
import com.brisavik.navi.vertical.common.exception.VerticalApiException

/**
 * 픽 요청 API에서 실패한 경우
 * */
suspend fun startPickApiErrorHandler(viewModel: ElectroPaymentViewModel, it: VerticalApiException): Boolean {
    ElectroLogger.w("startElectroPickPage onApiError:$it")
    viewModel.showApiError(it.message)
    return true
}
