/*
 * Request body with three nullable identifiers (transaction, user, drive) and device information
 * defaulting to a new DeviceInfo.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class ConfigGetRequest(
    @SerializedName("transId")
    var transId: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("driveId")
    var driveId: String? = null,
    @SerializedName("deviceInfo")
    var deviceInfo: DeviceInfo = DeviceInfo()
)
