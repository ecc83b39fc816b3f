/*
 * Invalidates the cache, then fetches T Point user info and providers, merges both into the setup
 * info and returns the payment-setup scene with a rebuilt method list.
 */
package app.payment6

import app.payment.calc.PaymentCalculator
import app.wallet.PaymentSetupInfo

private class TPointPaymentStateLoader(
    private val vm: PaymentSetupViewModel,
    private val setupInfo: PaymentSetupInfo,
    private val calculator: PaymentCalculator,
    private val state : PaymentSetupState.PaymentState
) {
    suspend operator fun invoke(): PaymentSetupState.PaymentState {
        vm.paymentMethodRepository.invalidateCache()
        // User info is fetched for the configured product code before providers; if this call
        // throws, providers are never loaded and the exception leaves invoke.
        val tPointUser = vm.tPointRepository.getUserInfo(vm.paymentSetupConfig.productCode)
        val paymentMethods = vm.loadProviders()
        var paymentSetupInfo = vm.withProviders(setupInfo, paymentMethods)
            .applyTPointUser(tPointUser)

        return state.copy(
            sceneType = SceneType.PAYMENT_SETUP,
            paymentSetupInfo = paymentSetupInfo,
            paymentMethodVoList = vm.getPaymentMethods(paymentSetupInfo, calculator)
        )
    }
}
