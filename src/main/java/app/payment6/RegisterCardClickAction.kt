/*
 * Handles the add-payment tap. If only card payment is permitted, it goes straight to card
 * registration. Otherwise it switches to the add-payment scene. In both cases it logs the click
 * with the product code as its category.
 */
package app.payment6

import app.payment6.PaymentSetupState.PaymentState
import app.payment.display.isCardPaymentOnly
import logging.AnalyticsEvent
import logging.logTiara

class RegisterCardClickAction(
    private val state: PaymentSetupState,
    private val dialog: PaymentSetupDialog,
) : () -> Unit {
    override fun invoke() {
        if ((state as PaymentState).paymentSetupConfig.permittedPaymentProviders.isCardPaymentOnly()) {
            dialog.viewModel.loadRegisterCard(state)
        } else {
            dialog.viewModel.setScene(state.copy(sceneType = PaymentState.SceneType.ADD_PAYMENT))
        }
        dialog.tiaraLogger.logTiara(
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_결제수단추가클릭",
                commonTiaraParams = mapOf("category" to state.paymentSetupConfig.productCode),
            ),
        )
    }
}
