package designres

/**
 * Color resource ids, named as in the resources.
 */
object ColorResources {
    @JvmField val navi_ui_headline = R.color.navi_ui_headline
}
