package alerts

/**
 * String ids of the vertical search screen's error alerts, named as in the resources.
 */
object ToastStrings {
    @JvmField val toast_title_api_error_common = R.string.toast_title_api_error_common
    @JvmField val alert_msg_error_overseas_search = R.string.alert_msg_error_overseas_search
}
