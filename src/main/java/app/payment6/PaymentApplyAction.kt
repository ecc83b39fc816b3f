package app.payment6

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.identity2.IntentFactory
import app.identity2.PinPaymentMethod
import app.identity2.PinResult
import app.identity2.PinType
import app.payment6.PaymentSetupState.PaymentState
import payment3.PaymentProviders.PaymentType
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * A payment type picked in the add-payment scene. Card, phone and global card registration go
 * through the view model, whose effects open their screens; T point and PayPal are registered
 * behind the PIN screen; any other type opens the payment-method screen for that type.
 */
class PaymentApplyAction(
    private val dialog: PaymentSetupDialog,
    private val state: PaymentSetupState,
    private val paymentMethodLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val pinLauncher: ManagedActivityResultLauncher<PinType, PinResult?>,
) : (PaymentType) -> Unit {
    override fun invoke(type: PaymentType) {
        // Assumes state is a PaymentState; any other state throws ClassCastException.
        dialog.logRequestAddPaymentMethod(dialog.tiaraLogger, (state as PaymentState).paymentSetupConfig.productCode, type.name)
        when (type) {
            PaymentType.CARD -> dialog.viewModel.loadRegisterCard(state)
            PaymentType.PHONE -> dialog.viewModel.loadRegisterPhone(state)
            PaymentType.GLOBAL_CARD -> dialog.viewModel.loadRegisterGlobalCard()
            PaymentType.TPOINT -> pinLauncher.launch(PinType.Options(PinPaymentMethod.TPoint))
            PaymentType.PAYPAL -> pinLauncher.launch(PinType.Options(PinPaymentMethod.PayPal))
            else -> paymentMethodLauncher.launch(IntentFactory.paymentMethodManage(dialog.requireContext(), type.name))
        }
    }
}
