/*
 * Selection callback that passes the chosen payment method, the current payment state and the
 * dialog's calculator to the view model.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.wallet.PaymentMethod

class PaymentMethodSelectAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (PaymentMethod) -> Unit {
    override fun invoke(paymentMethod: PaymentMethod) {
        dialog.viewModel.setPaymentMethod(state as PaymentState, paymentMethod, dialog.calculator)
    }
}
