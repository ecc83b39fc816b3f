/*
 * Verifies a QR code through the view model while progress is shown; a successful response is
 * mapped to a verify result and emitted as a UI effect, while a failure is logged, reported and
 * emitted as an error effect.
 */
package app.electro.search

import app.checkpoint.UiEffect
import app.logging.ElectroLogger
import mapper.toVerifyResult
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import vertical.api.handleApi

class VerifyQrAction(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: SearchViewModel,
    private val qrCode: String
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        // In onError, the codes and message come only from a ServerErrException and are null
        // otherwise; ShowError gets the exception message only when the error code is 5001, else
        // null.
        handleApi(
            viewModel.verifyResultByCode(qrCode),
            onSuccess = { res -> viewModel.actionEvents.emit(UiEffect.VerifyResultReceived(res.toVerifyResult())) },
            onError = {exception ->
                val serverErr = exception as? VerticalApiException.ServerErrException
                val http = serverErr?.code
                val code = serverErr?.errorCode
                val message = serverErr?.message

                ElectroLogger.uploadLog("QR VerifyFail httpCode:$http error:$code message:$message")
                ElectroLogger.uploadLog("QR VerifyFail QRCode:${qrCode}")
                ElectroLogger.report("QR verify fail : $qrCode")
                viewModel.actionEvents.emit(UiEffect.ShowError(exception.message.takeIf { code == "5001" }))
                true
            },
            onPostHandle = ClearErrorHandler(viewModel)
        )
        baseViewModel.hideProgress()
    }
}
