/*
 * Immutable group of tip payment fields, with an Int amount and a Boolean useTPoint flag.
 */
package payment3

data class PayTipInfo(
    val productCode: String,
    val callId: String,
    val amount: Int,
    val paymentMethodType: String,
    val autoPayCardKey: String,
    val useTPoint: Boolean,
)
