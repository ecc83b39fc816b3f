package app.payment6

import app.payment6.PaymentSetupState.CouponState

/**
 * The coupon scene's apply button: confirms the pending coupon, which ends the dialog.
 */
class CouponApplyAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : () -> Unit {
    override fun invoke() {
        // Assumes state is a CouponState; any other state throws ClassCastException.
        dialog.logOnCouponApplyClick(dialog.tiaraLogger, (state as CouponState).paymentSetupConfig.productCode)
        dialog.viewModel.applyTemporalCoupon(state)
    }
}
