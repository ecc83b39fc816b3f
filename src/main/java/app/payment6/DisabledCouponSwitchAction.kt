package app.payment6

/**
 * The payment scene's coupon-code field: registers the entered code.
 */
class DisabledCouponSwitchAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (String) -> Unit {
    override fun invoke(couponCode: String) {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        dialog.logOnCouponRegisterClick(dialog.tiaraLogger, (state as PaymentSetupState.PaymentState).paymentSetupConfig.productCode)
        dialog.viewModel.registerCoupon(state, couponCode, dialog.calculator)
    }
}
