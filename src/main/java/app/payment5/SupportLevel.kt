package app.payment5

/**
 * Tells PaymentInfoProvider whether points or coupons apply to a request.
 */
enum class SupportLevel{
    /** Supported */
    Support,
    /** Not supported */
    NotSupport,
}
