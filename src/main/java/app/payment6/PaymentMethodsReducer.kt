/*
 * Maps the async load of the setup scene onto dialog state; while pending, it shows a fresh coupon
 * or payment scene chosen by screenMode and built from the view model's config.
 */
package app.payment6

import app.coupon3.ScreenMode
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

internal class PaymentMethodsReducer(
   private val vm: PaymentSetupViewModel,
   private val screenMode: ScreenMode,
): (PaymentSetupDialogState, Async<PaymentSetupState?>) -> PaymentSetupDialogState {
    override fun invoke(
        p1: PaymentSetupDialogState,
        p2: Async<PaymentSetupState?>
    ): PaymentSetupDialogState = when(p2) {
        is Success -> {
            // A null success keeps the current scene rather than clearing it.
            p1.copy(scene = p2() ?: p1.scene)
        }
        is Fail -> {
            p1.copy(action = UiEffect.Fail(p2.error, true))
        }
        else -> {
            p1.copy(scene =
                if (screenMode == ScreenMode.COUPON) PaymentSetupState.CouponState(vm.paymentSetupConfig)
                else PaymentSetupState.PaymentState(vm.paymentSetupConfig)
            )
        }
    }
}
