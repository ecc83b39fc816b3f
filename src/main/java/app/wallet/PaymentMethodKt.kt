/*
 * Answers feature-support questions for a wallet PaymentMethod, and the placeholder always answers
 * false.
 */
package app.wallet

import app.payment.display.supportPayExtra
import payment3.PaymentProviders

fun PaymentMethod.supportPayExtra(): Boolean {
    return when(this) {
        is PaymentMethod.NormalPaymentMethod -> method.supportPayExtra()
        PaymentMethod.DummyPaymentMethod -> false
    }
}

fun PaymentMethod.supportTPoint(): Boolean {
    return when(this) {
        is PaymentMethod.NormalPaymentMethod -> method.type != PaymentProviders.PaymentType.TPOINT && method.supportPayExtra()
        PaymentMethod.DummyPaymentMethod -> false
    }
}
