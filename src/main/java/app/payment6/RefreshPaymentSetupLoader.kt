/*
 * Invalidates the repository cache before reloading providers, then merges them into the setup
 * info and returns the payment-setup scene with a method list rebuilt from that info.
 */
package app.payment6

import app.payment.calc.PaymentCalculator
import app.wallet.PaymentSetupInfo

private class RefreshPaymentSetupLoader(
    private val vm: PaymentSetupViewModel,
    private val setupInfo: PaymentSetupInfo,
    private val calculator: PaymentCalculator,
    private val state: PaymentSetupState.PaymentState
) {
    suspend operator fun invoke(): PaymentSetupState.PaymentState {
        vm.paymentMethodRepository.invalidateCache()
        val paymentMethods = vm.loadProviders()
        var paymentSetupInfo = vm.withProviders(setupInfo, paymentMethods)
        // The method list and the stored setup info come from the same merged value, so they stay
        // consistent.
        return state.copy(
            sceneType = SceneType.PAYMENT_SETUP,
            paymentMethodVoList =  vm.getPaymentMethods(paymentSetupInfo, calculator),
            paymentSetupInfo = paymentSetupInfo
        )
    }

}
