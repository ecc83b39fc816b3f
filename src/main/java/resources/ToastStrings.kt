package resources

/**
 * String ids of the search-query toasts, named as in the resources.
 */
object ToastStrings {
    @JvmField val toast_title_empty_keyword = R.string.toast_title_empty_keyword
    @JvmField val toast_msg_empty_keyword = R.string.toast_msg_empty_keyword
    @JvmField val toast_title_keyword_length = R.string.toast_title_keyword_length
    @JvmField val toast_msg_keyword_length = R.string.toast_msg_keyword_length
    @JvmField val toast_title_keyword_invalid = R.string.toast_title_keyword_invalid
    @JvmField val toast_msg_keyword_line_breack = R.string.toast_msg_keyword_line_breack
    @JvmField val toast_msg_keyword_invalid = R.string.toast_msg_keyword_invalid
}
