package prilaza

/**
 * None means no dialog is shown, and the other case names the single dialog.
 */
sealed class PrilaZaDialogState {
    data object None : PrilaZaDialogState()
    data object PrilaZaConfirmFailExceedDialog : PrilaZaDialogState()
}
