package app.payment6

/**
 * Drawable ids, named as in the resources.
 */
object DrawableIds {
    @JvmField val bg_coupon_item_on = R.drawable.bg_coupon_item_on
    @JvmField val bg_coupon_item_off = R.drawable.bg_coupon_item_off
}
