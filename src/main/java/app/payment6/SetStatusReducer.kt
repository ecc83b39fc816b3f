/*
 * Replaces the dialog's scene with the PaymentSetupState given at construction; all other fields
 * stay unchanged.
 */
package app.payment6

internal class SetStatusReducer(
  private val scene: PaymentSetupState
) : (PaymentSetupDialogState) -> PaymentSetupDialogState {
  override fun invoke(state: PaymentSetupDialogState): PaymentSetupDialogState =
    state.copy(scene = scene)
}
