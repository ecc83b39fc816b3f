package app.resources4

/**
 * String ids, named as in the resources.
 */
object Strings {
    @JvmField val more_myinfo_client_number = R.string.more_myinfo_client_number
    @JvmField val more_myinfo_logout = R.string.more_myinfo_logout
    @JvmField val more_myinfo_phone_number = R.string.more_myinfo_phone_number
    @JvmField val more_text_change = R.string.more_text_change
}
