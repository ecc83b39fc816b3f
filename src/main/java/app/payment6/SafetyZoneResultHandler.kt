package app.payment6

import app.identity2.PinResult

/**
 * The PIN screen's answer after a payment method was registered behind it. On success the
 * providers and the T point user are loaded again, past the repository cache; a failure is
 * reported as a non-critical Fail effect; a cancel or no answer changes nothing.
 */
class SafetyZoneResultHandler(
    private val dialog: PaymentSetupDialog,
) : (PinResult?) -> Unit {
    override fun invoke(result: PinResult?) {
        when (result) {
            PinResult.Success, is PinResult.SuccessPin -> {
                dialog.viewModel.paymentMethodRepository.invalidateCache()
                dialog.viewModel.refreshProviderAndTpointUserInfo(dialog.calculator)
            }
            is PinResult.Failure -> dialog.viewModel.setAction(UiEffect.Fail(result.throwable))
            PinResult.Cancel, null -> Unit
        }
    }
}
