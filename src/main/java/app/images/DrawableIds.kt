package app.images

/**
 * Drawable ids, named as in the resources.
 */
object DrawableIds {
    @JvmField val ic_close = R.drawable.ic_close
    @JvmField val img_120_pin_dialog = R.drawable.img_120_pin_dialog
}
