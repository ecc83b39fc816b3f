package app.resources

/**
 * Drawable ids, named as in the resources.
 */
object ResultDrawables {
    @JvmField val navi_img_48_result_none = R.drawable.navi_img_48_result_none
}
