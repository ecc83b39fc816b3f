package location

/**
 * Common string ids, named as in the resources.
 */
object CommonStrings {
    @JvmField val text_cant_find_address = R.string.text_cant_find_address
}
