/*
 * Lists the possible payment outcomes: success with booking and order ids, failure with error
 * details, or cancel.
 */
package app.torravan

sealed class PaymentResult {
    data class Success(val bookingId: Long, val orderId: String) : PaymentResult()
    data class Fail(val orderId: String, val errorCode: String, val message: String) : PaymentResult()
    object Cancel : PaymentResult()
}
