/*
 * Gson-mapped report of one motion activity event with its type, confidence and start time, tied
 * to a user and driveId, with device info and location attached.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Only configVersion may be null; every other field defaults to an empty string, zero or a new
 * object.
 */
data class MotionActivityReportRequest(
    @SerializedName("transId")
    var transId: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("driveId")
    var driveId: String = "",
    @SerializedName("eventType")
    var eventType: Int = 0,
    @SerializedName("eventConfidence")
    var eventConfidence: Int = 0,
    @SerializedName("startTime")
    var startTime: Long = 0,
    @SerializedName("configVersion")
    var configVersion: Long? = null,
    @SerializedName("deviceInfo")
    var deviceInfo: DeviceInfo = DeviceInfo(),
    @SerializedName("location")
    var location: Location2 = Location2()
)
