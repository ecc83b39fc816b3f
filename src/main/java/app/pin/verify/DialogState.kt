/*
 * Sealed set of dialog states for exhaustive when matching; only IdentityWarningDialog carries
 * data, a message.
 */
package app.pin.verify

sealed class DialogState {

    data object NoneDialog : DialogState()

    data object PinInfoDialog : DialogState()

    data object ResetPinInfoDialog : DialogState()

    data class IdentityWarningDialog(val message: String) : DialogState()

    data object VerifyFailExceedDialog : DialogState()
}
