/*
 * Holds a payload that Gson maps to and from JSON, with each property bound through
 * @SerializedName to a key spelled the same as the property.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an empty constructor call works; only configVersion is nullable
 * and starts as null.
 */
data class AbnormalDetectReportRequest(
    @SerializedName("transId")
    var transId: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("driveId")
    var driveId: String = "",
    @SerializedName("eventType")
    var eventType: Int = 0,
    @SerializedName("startTime")
    var startTime: Long = 0,
    @SerializedName("configVersion")
    var configVersion: Long? = null,
    @SerializedName("deviceInfo")
    var deviceInfo: DeviceInfo = DeviceInfo(),
    @SerializedName("reason")
    var reason: String = "",
    @SerializedName("location")
    var location: Location2 = Location2(),
)
