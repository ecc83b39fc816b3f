package app.navigation2

/**
 * View ids of the vertical pages' common dialogs, named as in the resources.
 */
object VerticalCommonViewIds {
    @JvmField val guide_start = R.id.guide_start
    @JvmField val guide_end = R.id.guide_end
    @JvmField val img_bottom_sheet = R.id.img_bottom_sheet
    @JvmField val tv_title = R.id.tv_title
    @JvmField val tv_message = R.id.tv_message
    @JvmField val layout_bottom = R.id.layout_bottom
    @JvmField val btn_negative = R.id.btn_negative
    @JvmField val btn_positive = R.id.btn_positive
    @JvmField val icon = R.id.icon
    @JvmField val recycler_view = R.id.recycler_view
}
