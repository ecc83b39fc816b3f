package app.design

/**
 * The text sizes of the text styles, named as the styles: the dialogs read them as dimens.
 */
object StyleRes {
    @JvmField val navi_ui_body1 = R.dimen.navi_ui_body1
    @JvmField val navi_ui_headline = R.dimen.navi_ui_headline
    @JvmField val navi_ui_title2 = R.dimen.navi_ui_title2
}
