/*
 * Click handler that logs the coupon-box tap with the product code, then switches the view model
 * from the payment scene to the coupon scene.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState

class CouponBoxClickAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : () -> Unit {
    override fun invoke() {
        dialog.logOnCouponBoxClick(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode)
        dialog.viewModel.toCouponSceneFromPayment(state, dialog.calculator)
    }
}
