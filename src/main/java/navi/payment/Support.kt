package navi.payment

sealed class Support {

    object Supported : Support()
    /**
     * Any NotSupported makes PaymentInfo report the feature as not applied.
     */
    data class NotSupported(val reason: String) : Support()
}
