/*
 * Closed set of payment-flow outcomes. The object cases carry no data, while PaymentDialog and
 * SelectPayment carry identifiers, of which only SelectPayment's actionType is non-null.
 */
package analytics.webview

sealed class PaymentResult {
    object PaymentDismissed : PaymentResult()
    object PaymentConfirmed : PaymentResult()
    object PaymentCancelled : PaymentResult()
    data class PaymentDialog(val orderId: String?, val verticalCode: String?) : PaymentResult()
    data class SelectPayment(val itemId: String?, val verticalCode: String?, val actionType: String) : PaymentResult()
    object PaymentRetry : PaymentResult()
    object PaymentFailed : PaymentResult()
}
