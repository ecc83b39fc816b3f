package app.design

/**
 * The text sizes of the text styles, named as the styles: the dialogs read them as dimens.
 */
object StyleResources {
    @JvmField val navi_ui_headline = R.dimen.navi_ui_headline
}
