package app.design

/**
 * Colour ids, named as in the resources.
 */
object ColorIds {
    @JvmField val blue_gray_500 = R.color.blue_gray_500
}
