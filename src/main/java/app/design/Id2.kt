package app.design

/**
 * View ids, named as in the resources.
 */
object Id2 {
    @JvmField val bg = R.id.bg
    @JvmField val btn_first = R.id.btn_first
    @JvmField val btn_layout = R.id.btn_layout
    @JvmField val btn_second = R.id.btn_second
    @JvmField val card = R.id.card
    @JvmField val cv_root = R.id.cv_root
    @JvmField val divider = R.id.divider
    @JvmField val icon = R.id.icon
    @JvmField val icon_layout = R.id.icon_layout
    @JvmField val image = R.id.image
    @JvmField val iv_bubble_bottom = R.id.iv_bubble_bottom
    @JvmField val iv_bubble_shadow = R.id.iv_bubble_shadow
    @JvmField val iv_marker = R.id.iv_marker
    @JvmField val layout_bubble = R.id.layout_bubble
    @JvmField val ll_name = R.id.ll_name
    @JvmField val logo = R.id.logo
    @JvmField val rv_card = R.id.rv_card
    @JvmField val tag_text = R.id.tag_text
    @JvmField val tv_close = R.id.tv_close
    @JvmField val tv_desc = R.id.tv_desc
    @JvmField val tv_favorite_count = R.id.tv_favorite_count
    @JvmField val tv_index = R.id.tv_index
    @JvmField val tv_name = R.id.tv_name
    @JvmField val tv_never = R.id.tv_never
    @JvmField val tv_order = R.id.tv_order
    @JvmField val tv_toast_message = R.id.tv_toast_message
}
