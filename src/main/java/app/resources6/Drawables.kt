package app.resources6

/**
 * Drawable ids, named as in the resources.
 */
object Drawables {
    @JvmField val img_24_coupon_on = R.drawable.img_24_coupon_on
}
