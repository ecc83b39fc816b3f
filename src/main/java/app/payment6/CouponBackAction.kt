package app.payment6

import app.payment6.PaymentSetupState.CouponState
import payment3.CouponSelection

/**
 * A coupon picked in the coupon scene becomes the pending coupon.
 */
class CouponBackAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (CouponSelection.Selected) -> Unit {
    override fun invoke(selected: CouponSelection.Selected) {
        // Assumes state is a CouponState; any other state throws ClassCastException.
        dialog.viewModel.setTemporalCoupon(state as CouponState, selected, dialog.calculator)
    }
}
