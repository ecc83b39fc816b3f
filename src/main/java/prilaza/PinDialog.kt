package prilaza

/**
 * The dialog the family-lock PIN change screen shows; PaymentDialogAction and None show none.
 */
sealed class PinDialog {
    data object PaymentDialogAction : PinDialog()
    data object None : PinDialog()
    data object ResetNeeded : PinDialog()
    data object Exceeded : PinDialog()
    data object ResetConfirm : PinDialog()
    data class Mismatch(val message: String?) : PinDialog()
}
