/*
 * Models the outcome of a payment; every case carries a string value, and both success cases share
 * "success".
 */
package app.coupon

sealed class PaymentResult(val value: String) {
    data object Success : PaymentResult("success")
    data class SuccessSettingPrilaZa(val pin: String) : PaymentResult("success")
    data object Canceled : PaymentResult("canceled")
    data class Failed(val throwable: Throwable) : PaymentResult("failed")
}
