package app.payment6

import app.payment6.PaymentSetupState.PaymentState

/**
 * Back from the coupon box: logs the cancel and returns to the payment setup scene. The pending
 * coupon is left as it is; the coupon box seeds it again when it is opened.
 */
class PaymentInfoDetailAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : () -> Unit {
    override fun invoke() {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        dialog.logOnCancelCoupon(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode)
        dialog.viewModel.setScene(state.copy(sceneType = PaymentState.SceneType.PAYMENT_SETUP))
    }
}
