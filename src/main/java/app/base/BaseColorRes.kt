package app.base

/**
 * Colour ids, named as in the resources.
 */
object BaseColorRes {
    @JvmField val bg_black_aCC = R.color.bg_black_aCC
    @JvmField val primary_1 = R.color.primary_1
}
