package app.resources

/**
 * View ids, named as in the resources.
 */
object ViewIds {
    @JvmField val add_destination_layout = R.id.add_destination_layout
    @JvmField val appwidget_list_view = R.id.appwidget_list_view
    @JvmField val appwidget_root = R.id.appwidget_root
    @JvmField val appwidget_setting_button = R.id.appwidget_setting_button
    @JvmField val gps_error_text_view = R.id.gps_error_text_view
    @JvmField val logo_image_view = R.id.logo_image_view
    @JvmField val logo_text_view = R.id.logo_text_view
    @JvmField val network_error_text_view = R.id.network_error_text_view
    @JvmField val refresh_image_view = R.id.refresh_image_view
    @JvmField val refresh_progress_bar = R.id.refresh_progress_bar
    @JvmField val setting_image_view = R.id.setting_image_view
    @JvmField val top_title_layout = R.id.top_title_layout
    @JvmField val tv_last_update_time = R.id.tv_last_update_time
}
