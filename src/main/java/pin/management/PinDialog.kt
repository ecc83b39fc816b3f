/*
 * Lists which dialog the PIN screen shows; None shows none.
 */
package pin.management

sealed class PinDialog {
    data object None : PinDialog()
    data object EasyPayDialog : PinDialog()
    data object ResetPinDialog : PinDialog()
    data class IdentityWarningDialog(val message: String) : PinDialog()
}
