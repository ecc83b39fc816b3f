/*
 * Pairs a payment policy name with its UseStatus value.
 */
package payment3

data class PaymentPolicy(
    val name: String,
    val useStatus: UseStatus,
)
