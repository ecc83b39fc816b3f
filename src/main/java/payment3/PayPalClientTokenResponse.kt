/*
 * Wraps a single PayPal client token string in its own named type.
 */
package payment3

data class PayPalClientTokenResponse(
    val clientToken: String,
)
