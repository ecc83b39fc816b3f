/*
 * Gson-mapped request body asking for a drive id; transId and userId may be null, while deviceInfo
 * starts as a new DeviceInfo.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class DriveIdGenerateRequest(
    @SerializedName("transId")
    var transId: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("deviceInfo")
    var deviceInfo: DeviceInfo = DeviceInfo()
)
