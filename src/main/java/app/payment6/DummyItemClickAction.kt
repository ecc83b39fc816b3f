package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.payment.display.isCardPaymentOnly
import app.wallet.PaymentSetupInfo

/**
 * Logs the payment scene's first loaded setup.
 */
class DummyItemClickAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
) : (PaymentSetupInfo) -> Unit {
    override fun invoke(paymentSetupInfo: PaymentSetupInfo) {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        val config = (state as PaymentState).paymentSetupConfig
        dialog.logFirstPaymentState(
            dialog.tiaraLogger,
            config.productCode,
            paymentSetupInfo,
            config.permittedPaymentProviders.isCardPaymentOnly()
        )
    }
}
