package navi.payment

/**
 * Calling selection() returns the chosen method, or null for NoPayment.
 */
sealed interface PaymentSelection {

    data class Normal(val paymentMethod: PaymentMethod) : PaymentSelection
    object NoPayment : PaymentSelection

    /**
     * 선택된 결제 수단을 반환하며, 결제 수단이 없으면 null
     */
    operator fun invoke(): PaymentMethod? = when (this) {
        is Normal -> paymentMethod
        NoPayment -> null
    }
}
