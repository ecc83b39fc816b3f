package app.identity2

/**
 * The payment methods under the names the payment bridge uses. A family-shared method is the
 * auto-pay method with its card key.
 */
object PinPaymentMethod {
    val Card: PaymentMethod = PaymentMethod.Card
    val Phone: PaymentMethod = PaymentMethod.Phone
    val PayPal: PaymentMethod = PaymentMethod.PayPal
    val TPoint: PaymentMethod = PaymentMethod.TPoint
    val Extern: PaymentMethod = PaymentMethod.Extern
    val GlobalCard: PaymentMethod = PaymentMethod.GlobalCard

    fun FamilyShare(autoPayCardKey: String): PaymentMethod = PaymentMethod.AutoPay(autoPayCardKey)
}
