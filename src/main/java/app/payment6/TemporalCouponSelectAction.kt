/*
 * Selection callback that passes the picked coupon, which may be null, to the view model as the
 * temporary selection, together with the dialog's calculator.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import payment3.CouponSelection

class TemporalCouponSelectAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (CouponSelection.Selected?) -> Unit {
    override fun invoke(selected: CouponSelection.Selected?) {
        dialog.viewModel.setTemporalCoupon(state as PaymentState, selected, dialog.calculator)
    }
}
