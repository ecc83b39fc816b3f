package dorrelix

/**
 * The dialog drawn over the billing scene; NoDialog draws none.
 */
sealed class BillingDialog {
    data object NoDialog : BillingDialog()
    data object ResetPinInfo : BillingDialog()
    data class IdentityInconsistency(val message: String) : BillingDialog()
    data object VerifyFailExceed : BillingDialog()
    data class ExpireValidTime(val message: String) : BillingDialog()
}
