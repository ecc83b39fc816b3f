package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to an empty string or zero, which gives a no-argument constructor; an unset
 * field reads the same as one explicitly set empty or zero.
 */
data class FinPatternRequest(
    @c_2("transId")
    var transId: String = "",
    @c_2("driveId")
    var driveId: String = "",
    @c_2("userId")
    var userId: String = "",
    @c_2("configVersion")
    var configVersion: Long = 0,
    @c_2("startTime")
    var startTime: Long = 0,
    @c_2("sdkVersion")
    var sdkVersion: String = "",
    @c_2("appId")
    var appId: String = "",
    @c_2("deviceModel")
    var deviceModel: String = "",
    @c_2("telecomCode")
    var telecomCode: Int = 0,
    @c_2("osType")
    var osType: String = "",
    @c_2("osVersion")
    var osVersion: String = "",
    @c_2("patternId")
    var patternId: String = "",
    @c_2("inOutFlag")
    var inOutFlag: Int = 0,
    @c_2("inOutReason")
    var inOutReason: Int = 0,
) {
}
