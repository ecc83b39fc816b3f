/*
 * Groups a product code, its UseStatus and its payment policies.
 */
package payment3

data class ProductPolicy(
    val code: String,
    val useStatus: UseStatus,
    val payments: List<PaymentPolicy>,
)
