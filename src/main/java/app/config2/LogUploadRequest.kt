/*
 * Carries one log upload for Gson, bundling identifiers, a start time, a nested DeviceInfo, and
 * the file's name and content.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * configVersion is the only nullable field; contentLength is a separate stored value that nothing
 * here derives from content.
 */
data class LogUploadRequest(
    @SerializedName("transId") var transId: String = "",
    @SerializedName("userId") var userId: String = "",
    @SerializedName("driveId") var driveId: String = "",
    @SerializedName("startTime") var startTime: Long = 0L,
    @SerializedName("configVersion") var configVersion: Long? = null,
    @SerializedName("deviceInfo") var deviceInfo: DeviceInfo = DeviceInfo(),
    @SerializedName("fileName") var fileName: String = "",
    @SerializedName("content") var content: String = "",
    @SerializedName("contentLength") var contentLength: Long = 0L,
)
