package app.coupon

sealed interface PaymentSelection {
    /**
     * No payment method is selected.
     * */
    object NoSelection : PaymentSelection

    /**
     * The payment method is selected from the list.
     * */
    data class Normal(val paymentMethod: PaymentMethod) : PaymentSelection

    /**
     * Lets callers write selection() to get the chosen method, or null when nothing is selected.
     */
    operator fun invoke(): PaymentMethod? {
        return when (this) {
            is Normal -> paymentMethod
            NoSelection -> null
        }
    }
}
