package app.payment6

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import app.wallet.PaymentSetupInfo

/**
 * Back from the coupon scene: logs the cancel and posts the current setup as the cancel result.
 */
class CouponBoxAction(
    private val dialog: PaymentSetupDialog,
) : (PaymentSetupInfo) -> Unit {
    override fun invoke(paymentSetupInfo: PaymentSetupInfo) {
        dialog.logOnCancelCoupon(dialog.tiaraLogger, dialog.viewModel.paymentSetupConfig.productCode)
        val result = Bundle().apply { putParcelable(PaymentSetupDialog.RESULT_BUNDLE_KEY, paymentSetupInfo.toPaymentInfo()) }
        dialog.setFragmentResult(PaymentSetupDialog.REQ_KEY_CANCEL, result)
    }
}
