package zenrira

/**
 * A business group's initial payment state.
 *
 * @property isUnpaid there are unpaid payments
 * @property isPasswordNeeded the payment password must be entered
 * @property isIntegratedPayment the group uses integrated payment
 * @property paymentMethod the payment method
 * @property lastPaymentCardKey key of the card paid with last
 * @property hasError the request for the initial state failed
 * @property errorMessage its error message
 */
data class BizPayInitInfo(
    val isUnpaid: Boolean,
    val isPasswordNeeded: Boolean,
    val isIntegratedPayment: Boolean,
    val paymentMethod: String,
    val lastPaymentCardKey: String?,
    val exposeStatement: String?,
    val hasError: Boolean,
    val errorMessage: String?,
)
