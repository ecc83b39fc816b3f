package app.payment6

import app.payment6.PaymentSetupState.CouponState

/**
 * The coupon scene's coupon-code field: registers the entered code.
 */
class CouponRegisterAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (String) -> Unit {
    override fun invoke(couponCode: String) {
        // Assumes state is a CouponState; any other state throws ClassCastException.
        dialog.logOnCouponRegisterClick(dialog.tiaraLogger, (state as CouponState).paymentSetupConfig.productCode)
        dialog.viewModel.registerCoupon(state, couponCode, dialog.calculator)
    }
}
