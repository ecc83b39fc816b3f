package appinfo

/**
 * Layout ids, named as in the resources.
 */
object LayoutRes {
    @JvmField val core_util_loading_dialog = R.layout.core_util_loading_dialog
}
