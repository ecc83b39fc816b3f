/*
 * Closed set of PIN dialog states; only IdentityWarning carries data, its message.
 */
package pin.setting

sealed class PinDialogState {
    data object NoneState : PinDialogState()

    data class IdentityWarning(val message: String) : PinDialogState()

    data object ResetPinNeededState : PinDialogState()
}
