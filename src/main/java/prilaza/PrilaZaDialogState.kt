package prilaza

/**
 * NoneDialog means no dialog is shown, and the other case names the single dialog.
 */
sealed class PrilaZaDialogState {
    data object NoneDialog : PrilaZaDialogState()
    data object ExceedDialog : PrilaZaDialogState()
}
