package res

/**
 * View ids, named as in the resources.
 */
object ViewIds {
    @JvmField val agree_all = R.id.agree_all
    @JvmField val app_bar_layout = R.id.app_bar_layout
    @JvmField val badge_text = R.id.badge_text
    @JvmField val checkbox = R.id.checkbox
    @JvmField val detail = R.id.detail
    @JvmField val img_partner = R.id.img_partner
    @JvmField val img_partner_bg = R.id.img_partner_bg
    @JvmField val iv_bubble_bottom = R.id.iv_bubble_bottom
    @JvmField val iv_bubble_shadow = R.id.iv_bubble_shadow
    @JvmField val iv_dot = R.id.iv_dot
    @JvmField val iv_progress = R.id.iv_progress
    @JvmField val later = R.id.later
    @JvmField val layout_bubble = R.id.layout_bubble
    @JvmField val layout_ticket = R.id.layout_ticket
    @JvmField val layout_time_ticket = R.id.layout_time_ticket
    @JvmField val list = R.id.list
    @JvmField val more_navi_traffic_center_guidance = R.id.more_navi_traffic_center_guidance
    @JvmField val submit = R.id.submit
    @JvmField val text = R.id.text
    @JvmField val text_ticket_others = R.id.text_ticket_others
    @JvmField val text_ticket_price = R.id.text_ticket_price
    @JvmField val text_time_ticket_desc = R.id.text_time_ticket_desc
    @JvmField val text_time_ticket_price = R.id.text_time_ticket_price
    @JvmField val title = R.id.title
    @JvmField val toolbar = R.id.toolbar
    @JvmField val tv_message = R.id.tv_message
    @JvmField val v_agree_all = R.id.v_agree_all
    @JvmField val web_view = R.id.web_view
    @JvmField val web_view_fragment = R.id.web_view_fragment
}
