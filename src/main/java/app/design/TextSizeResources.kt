package app.design

/**
 * Dimension ids, named as in the resources.
 */
object TextSizeResources {
    @JvmField val navi_ui_title2 = R.dimen.navi_ui_title2
}
