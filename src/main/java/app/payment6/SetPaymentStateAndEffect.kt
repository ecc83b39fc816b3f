/*
 * Replaces the scene with the given payment state and sets the effect, falling back to
 * UiEffect.None when it is null.
 */
package app.payment6

internal class SetPaymentStateAndEffect(
    private val paymentState: PaymentSetupState.PaymentState,
    private val effect: UiEffect?
) : (PaymentSetupDialogState) -> PaymentSetupDialogState {
    override fun invoke(p1: PaymentSetupDialogState): PaymentSetupDialogState {
        return p1.copy(
            scene = paymentState,
            action = effect ?: UiEffect.None
        )
    }

}
