package app.resources

/**
 * Colour ids, named as in the resources.
 */
object ColorRes {
    @JvmField val neutral4 = R.color.neutral4
    @JvmField val primary1 = R.color.primary1
}
