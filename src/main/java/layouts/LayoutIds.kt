package layouts

/**
 * Layout ids, named as in the resources.
 */
object LayoutIds {
    @JvmField val activity_dummy = R.layout.activity_dummy
}
