package ui

/**
 * Colour ids, named as in the resources.
 */
object ColorRes {
    @JvmField val primary1 = R.color.primary1
    @JvmField val primary4 = R.color.primary4
    @JvmField val red = R.color.red
}
