/*
 * Pairs one service type string with its payment type strings; CouponRegisterResult holds a list
 * of these.
 */
package payment3

data class CouponRegisterServiceType(
    val serviceType: String,
    val paymentTypes: List<String>,
)
