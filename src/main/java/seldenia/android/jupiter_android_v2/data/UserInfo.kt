/*
 * Holds user and device identity fields. user_id defaults to "tempID".
 */
package seldenia.android.jupiter_android_v2.data

data class UserInfo(
    val user_id: String = "tempID",
    val device_model: String = "",
    val os_version: Int = 0,
    val sdk_version: String = ""
) {
    /**
     * Read-only camel-case alias that returns user_id.
     */
    val userID: String
        get() = user_id

    override fun toString(): String {
        return "user_id : ${user_id}, device_model : ${device_model}, os_version : ${os_version}, sdk_version : ${sdk_version}"
    }
}
