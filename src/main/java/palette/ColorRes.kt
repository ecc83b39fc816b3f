package palette

/**
 * Palette colour ids, named as in the resources.
 */
object ColorRes {
    @JvmField val primary2 = R.color.primary2
    @JvmField val blue_gray_100 = R.color.blue_gray_100
}
