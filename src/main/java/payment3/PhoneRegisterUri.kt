/*
 * Wraps a single payment URI string in a value type.
 */
package payment3

data class PhoneRegisterUri(
    val paymentUri: String,
)
