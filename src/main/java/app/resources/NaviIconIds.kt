package app.resources

/**
 * Drawable ids, named as in the resources.
 */
object NaviIconIds {
    @JvmField val navi_ic_dot_parking_filter_daily = R.drawable.navi_ic_dot_parking_filter_daily
    @JvmField val navi_ic_dot_parking_filter_monthly = R.drawable.navi_ic_dot_parking_filter_monthly
    @JvmField val navi_ic_dot_parking_filter_selected = R.drawable.navi_ic_dot_parking_filter_selected
    @JvmField val navi_ic_parking_filter_all = R.drawable.navi_ic_parking_filter_all
}
