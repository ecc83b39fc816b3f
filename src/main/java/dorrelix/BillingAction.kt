package dorrelix

import app.identity2.VerificationMode

/**
 * One-shot outcome of the billing flow that BillingScreen hands to its caller or the PIN view model.
 */
sealed class BillingAction {
    data object NoAction : BillingAction()

    /** The payment may go on; the message, when there is one, is shown as a toast. */
    data class Proceed(val message: String? = null) : BillingAction()

    data class Error(val throwable: Throwable) : BillingAction()

    /** A legacy PIN with a CI on file: the new PIN is set without identity verification. */
    data object Migrated : BillingAction()

    data class ShowVerification(val identityType: VerificationMode) : BillingAction()
}
