package app.payment6

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import app.payment6.PaymentSetupState.PaymentState

/**
 * Back from the payment setup scene: posts the current setup as the cancel result, then closes
 * the dialog. Without setup info, back only closes it.
 */
class PaymentScreenFinishAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : () -> Unit {
    override fun invoke() {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        (state as PaymentState).paymentSetupInfo?.let {
            val result = Bundle().apply { putParcelable(PaymentSetupDialog.RESULT_BUNDLE_KEY, it.toPaymentInfo()) }
            dialog.setFragmentResult(PaymentSetupDialog.REQ_KEY_CANCEL, result)
        }
        dialog.dialog.dismiss()
    }
}
