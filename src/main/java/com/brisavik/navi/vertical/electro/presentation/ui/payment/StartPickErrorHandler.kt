/*
 * Handles an error raised during the pick request: it logs a warning tagged onError, shows the
 * message, and returns true.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.logging.ElectroLogger
import com.brisavik.navi.vertical.common.exception.VerticalApiException

/** 픽 요청 중 오류가 발생한 경우 */
suspend fun startPickErrorHandler(viewModel: ElectroPaymentViewModel, it: VerticalApiException): Boolean {
    ElectroLogger.w("startElectroPickPage onError:$it")
    viewModel.showApiError(it.message)
    return true
}
