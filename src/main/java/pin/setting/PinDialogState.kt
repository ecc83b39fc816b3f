package pin.setting

/**
 * Sealed, so an exhaustive when over these states must cover all three cases.
 */
sealed class PinDialogState {
    data object None : PinDialogState()

    data class IdentityWarningDialog(val message: String) : PinDialogState()

    data object ResetPinNeededDialog : PinDialogState()
}
