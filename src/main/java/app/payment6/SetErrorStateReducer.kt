/*
 * Replaces the dialog's pending action with the UiEffect given at construction and leaves the
 * scene untouched.
 */
package app.payment6

internal class SetErrorStateReducer(
  private val effect: UiEffect
) : (PaymentSetupDialogState) -> PaymentSetupDialogState {
  override fun invoke(state: PaymentSetupDialogState): PaymentSetupDialogState =
    state.copy(action = effect)
}
