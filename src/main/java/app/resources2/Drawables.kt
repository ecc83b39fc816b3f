package app.resources2

/**
 * Drawable ids, named as in the resources.
 */
object Drawables {
    @JvmField val img_24_point_on = R.drawable.img_24_point_on
}
