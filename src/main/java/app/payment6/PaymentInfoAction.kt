package app.payment6

import app.payment6.PaymentSetupState.PaymentState

/**
 * Back from the add-payment scene: logs the cancel and returns to the payment setup scene.
 */
class PaymentInfoAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : () -> Unit {
    override fun invoke() {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        dialog.logCancelAddPaymentMethod(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode)
        dialog.viewModel.setScene(state.copy(sceneType = PaymentState.SceneType.PAYMENT_SETUP))
    }
}
