package app.theme

/**
 * Colour ids, named as in the resources.
 */
object ColorRes {
    @JvmField val primary1 = R.color.primary1
}
