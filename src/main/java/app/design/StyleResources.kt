package app.design

/**
 * Style ids, named as in the resources.
 */
object StyleResources {
    @JvmField val navi_ui_headline = R.style.navi_ui_headline
}
