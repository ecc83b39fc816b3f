/*
 * Click handler that logs the coupon-apply tap with the product code, then has the view model
 * apply the temporarily chosen coupon.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState

class ApplyCouponClickAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : () -> Unit {
    override fun invoke() {
        dialog.logOnCouponApplyClick(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode)
        dialog.viewModel.applyTemporalCoupon(state, dialog.calculator)
    }
}
