package navi.payment

sealed class Support {

    object Supported : Support()
    /**
     * Any NotSupport makes NaviPaymentInfoV2 report the feature as not applied.
     */
    data class NotSupport(val reason: String) : Support()
}
