package dalrator.core

/**
 * Auth config
 *
 * This data class defines the information required for SDK authentication.<br>
 *
 * * appId
 * * serviceId
 * * authToken
 * * userId
 *
 * @property appId SdkAuth appId
 * @property serviceId SdkAuth serviceId
 * @constructor Create Auth Config
 */
data class AuthConfig(
    val appId: String = "",
    val serviceId: String = "",
) {
    /**
     * The listener is declared in the body, so it is excluded from equals, hashCode, copy and
     * toString. A second setListener call replaces the first.
     */
    private var listener: AuthValueListener? = null

    internal fun setListener(kmAuthValueListener: AuthValueListener) {
        this.listener = kmAuthValueListener
    }

    /**
     * Token
     *
     * Token for SDK authentication
     */
    var authToken : String = ""
        set(value) {
            field = value
            // Fires after the field is assigned, so the listener reads the new token. It fires
            // even when the value is unchanged.
            listener?.onChanged("token")
        }

    /**
     * userId
     *
     * User ID of the account to link
     */
    var userId : String = ""
        set(value) {
            field = value
            listener?.onChanged("userId")
        }

    /**
     * Omits authToken and userId.
     */
    override fun toString(): String = "KMAuth(appId=$appId, serviceId=$serviceId)"
}
