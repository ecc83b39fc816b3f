/*
 * Closed set of error dialog states: none, fail-exceed confirmation, or an expiry message.
 */
package pin.setting

sealed class ErrorDialogState {
    data object None : ErrorDialogState()
    data object ConfirmFailExceedDialog : ErrorDialogState()
    data class ExpireValidTimeDialog(val message: String) : ErrorDialogState()
}
