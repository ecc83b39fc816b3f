package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so a request can be built empty; only configVersion is nullable.
 */
data class AbnormalDetectReportRequest(
    @c_2("transId")
    var transId: String = "",
    @c_2("userId")
    var userId: String = "",
    @c_2("driveId")
    var driveId: String = "",
    @c_2("eventType")
    var eventType: Int = 0,
    @c_2("startTime")
    var startTime: Long = 0,
    @c_2("configVersion")
    var configVersion: Long? = null,
    @c_2("deviceInfo")
    var deviceInfo: DeviceInfo = DeviceInfo(),
    @c_2("reason")
    var reason: String = "",
    @c_2("location")
    var location: Location2 = Location2(),
)
