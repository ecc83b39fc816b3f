package app.design

/**
 * Style ids, named as in the resources.
 */
object StyleRes {
    @JvmField val navi_ui_body1 = R.style.navi_ui_body1
    @JvmField val navi_ui_headline = R.style.navi_ui_headline
    @JvmField val navi_ui_title2 = R.style.navi_ui_title2
}
