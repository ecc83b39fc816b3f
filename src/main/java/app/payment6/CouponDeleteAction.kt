package app.payment6

import app.payment6.PaymentSetupState.CouponState
import app.wallet.PaymentSetupInfo

/**
 * Logs the coupon scene's first loaded setup.
 */
class CouponDeleteAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (PaymentSetupInfo) -> Unit {
    override fun invoke(paymentSetupInfo: PaymentSetupInfo) {
        // Assumes state is a CouponState; any other state throws ClassCastException.
        dialog.logFirstCouponState(dialog.tiaraLogger, (state as CouponState).paymentSetupConfig.productCode, paymentSetupInfo)
    }
}
