package common

/**
 * Shared colour ids, named as in the resources.
 */
object CommonColors {
    @JvmField val gray_700 = R.color.gray_700
}
