package app.payment6

import app.payment6.PaymentSetupState.PaymentState

/**
 * The payment scene's apply button: logs the chosen setup, then finishes the dialog with it.
 */
class BackClickAction(
    private val state: PaymentSetupState,
    private val dialog: PaymentSetupDialog,
) : () -> Unit {
    override fun invoke() {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        (state as PaymentState).paymentSetupInfo?.let {
            dialog.logOnPaymentApplyClick(dialog.tiaraLogger, state.paymentSetupConfig.productCode, it)
        }
        dialog.viewModel.done(state)
    }
}
