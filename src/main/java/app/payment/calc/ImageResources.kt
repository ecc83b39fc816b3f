package app.payment.calc

/**
 * Drawable ids of the payment-method icons, named as in the resources.
 */
object ImageResources {
    @JvmField val img_18_small_card_default = R.drawable.img_18_small_card_default
    @JvmField val img_18_card_mobile = R.drawable.img_18_card_mobile
    @JvmField val img_18_card_paypal = R.drawable.img_18_card_paypal
    @JvmField val img_18_card_directly2 = R.drawable.img_18_card_directly2
    @JvmField val ic_18_tpoint = R.drawable.ic_18_tpoint
}
