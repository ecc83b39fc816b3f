package app.payment6

import app.payment.display.isCardPaymentOnly
import logging.AnalyticsEvent
import logging.logTiara

class RegisterCardClickAction(
    private val state: PaymentSetupState,
    private val dialog: PaymentSetupDialog,
) : () -> Unit {
    override fun invoke() {
        // When only card payment is permitted, this goes straight to card registration. Otherwise
        // it shows the add-payment scene so a method can be chosen.
        if ((state as PaymentState).paymentSetupConfig.permittedPaymentProviders.isCardPaymentOnly()) {
            dialog.viewModel.loadRegisterCard(state)
        } else {
            dialog.viewModel.scene = state.copy(scene = PaymentState.SceneType.ADD_PAYMENT)
        }
        // Logged in both cases, after the scene change.
        dialog.tiaraLogger.logTiara(
            AnalyticsEvent.ActionEvent(
                label = "결제_통합팝업_결제수단추가클릭",
                parameters = mapOf("category" to state.paymentSetupConfig.productCode),
            ),
        )
    }
}
