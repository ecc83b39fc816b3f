package app.payment.display

import payment3.PaymentProviders
import payment3.PaymentProviders.PaymentType

/**
 * 결제수단 종류가 카드 결제만 있는지 확인한다.
 */
fun Array<PaymentType>.isCardPaymentOnly(): Boolean =
    any { it == PaymentType.CARD } &&
            all { it == PaymentType.CARD || it == PaymentType.EXTERN }

/**
 * valid한 결제수단 중 기본으로 선택되어야 할 수단을 선택한다.
 */
fun PaymentProviders.pickDefaultPaymentMethod(): PaymentProviders.PaymentMethod? {
    // Picks the first valid non-EXTERN method, an EXTERN one only when nothing else is valid, and
    // null when none is valid.
    val validMethods = this.methods.filter { it.valid }
    return validMethods
        .firstOrNull { it.type != PaymentType.EXTERN }
        ?: validMethods.firstOrNull()
}

/**
 * 결제 연관 기능을 지원하는지 확인하기 위한 간단한 확장 함수.
 */
fun PaymentProviders.PaymentMethod?.supportPayExtra(): Boolean =
    this != null && type != PaymentType.EXTERN
