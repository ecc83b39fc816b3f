package app.resources2

/**
 * String ids, named as in the resources.
 */
object Strings {
    @JvmField val lib_pay_point_event_banner_title = R.string.lib_pay_point_event_banner_title
    @JvmField val lib_pay_point_event_banner_title_2 = R.string.lib_pay_point_event_banner_title_2
    @JvmField val lib_pay_point_event_banner_title_3 = R.string.lib_pay_point_event_banner_title_3
    @JvmField val lib_pay_tpoint_unregister_banner_title = R.string.lib_pay_tpoint_unregister_banner_title
}
