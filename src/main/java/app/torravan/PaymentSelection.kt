/*
 * Lists the outcomes of choosing a payment: confirmed, dismissed, or failed with a code and a
 * message.
 */
package app.torravan

sealed class PaymentSelection {
    object Confirmed : PaymentSelection()
    object Dismissed : PaymentSelection()
    data class Fail(val errorCode: String, val message: String) : PaymentSelection()
}
