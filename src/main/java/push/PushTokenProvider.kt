package push

/**
 * Gives the device's push token to the SDK's user session, or null when there is none.
 */
interface PushTokenProvider {
    fun pushToken(): String?
}
