package app.res2

/**
 * Layout ids, named as in the resources.
 */
object LayoutIds {
    @JvmField val activity_base = R.layout.activity_base
    @JvmField val activity_destination_beehive_edit = R.layout.activity_destination_beehive_edit
    @JvmField val activity_destination_edit = R.layout.activity_destination_edit
    @JvmField val activity_more_error_report_full = R.layout.activity_more_error_report_full
    @JvmField val activity_webview = R.layout.activity_webview_navi
    @JvmField val dialog_blackbox_option = R.layout.dialog_blackbox_option
    @JvmField val dialog_error = R.layout.dialog_error
    @JvmField val dialog_styled = R.layout.dialog_styled
    @JvmField val dialog_time_picker = R.layout.dialog_time_picker
    @JvmField val dialog_user_feedback_error = R.layout.dialog_user_feedback_error
    @JvmField val fragment_more_error_report = R.layout.fragment_more_error_report
    @JvmField val fragment_more_error_report_full = R.layout.fragment_more_error_report_full
    @JvmField val kn_dialog_base = R.layout.kn_dialog_base
    @JvmField val kn_dialog_list_simple_text = R.layout.kn_dialog_list_simple_text
    @JvmField val layout_btn_parking_state_button = R.layout.layout_btn_parking_state_button
    @JvmField val layout_custom_webview = R.layout.layout_custom_webview
    @JvmField val view_teltevio_mic = R.layout.view_teltevio_mic
}
