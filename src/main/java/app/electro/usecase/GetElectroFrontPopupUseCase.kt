package app.electro.usecase

import app.common.RetryExecutor
import app.common2.Result2
import app.data.navi.ElectroService
import app.webview.popup.FrontPopup

class GetElectroFrontPopupUseCase(
    private val electroRepository: ElectroService
) : RetryExecutor() {
    suspend operator fun invoke(): Result2<FrontPopup?> {
        return executeWithRetry {
            electroRepository.getElectroFrontPopup()
        }
    }
}
