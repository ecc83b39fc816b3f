/*
 * Reloads payment providers, merges them into the setup info and, when a PayPal method exists,
 * selects it and switches to the payment-setup scene; in both outcomes the method list is rebuilt
 * from the merged info.
 */
package app.payment6

import app.payment.calc.PaymentCalculator
import app.wallet.PaymentMethod.NormalPaymentMethod
import app.wallet.PaymentSetupInfo
import payment3.PaymentProviders.PaymentType

private class PayPalPaymentStateLoader(
    private val vm: PaymentSetupViewModel,
    private val setupInfo: PaymentSetupInfo,
    private val calculator: PaymentCalculator,
    private val state: PaymentSetupState.PaymentState,
) {
    suspend operator fun invoke(): PaymentSetupState.PaymentState {
        val paymentMethods = vm.loadProviders()
        var paymentSetupInfo = vm.withProviders(setupInfo, paymentMethods)
        // Takes the first provider method of type PAYPAL, or null when there is none.
        val paypal = paymentMethods.providers.methods.find { it.type == PaymentType.PAYPAL }
        if (paypal != null) {
            paymentSetupInfo = paymentSetupInfo.applyPaymentMethod(NormalPaymentMethod(paypal))
            return state.copy(
                sceneType = SceneType.PAYMENT_SETUP,
                paymentSetupInfo = paymentSetupInfo,
                paymentMethodVoList = vm.getPaymentMethods(paymentSetupInfo, calculator)
            )
        }

        // Without PayPal the providers are still merged and the method list rebuilt, but sceneType
        // keeps whatever value the incoming state had.
        return state.copy(
            paymentSetupInfo = paymentSetupInfo,
            paymentMethodVoList = vm.getPaymentMethods(paymentSetupInfo, calculator)
        )

    }
}
