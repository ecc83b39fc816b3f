/*
 * Carries a request payload that Gson maps to and from JSON under each @SerializedName key,
 * grouping identifiers, config version, start time, device details, a pattern id and in/out codes.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * All properties have defaults, so Kotlin emits a no-argument constructor and unset fields
 * serialize as empty strings or zero.
 */
data class FinPatternRequest(
    @SerializedName("transId")
    var transId: String = "",
    @SerializedName("driveId")
    var driveId: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("configVersion")
    var configVersion: Long = 0,
    @SerializedName("startTime")
    var startTime: Long = 0,
    @SerializedName("sdkVersion")
    var sdkVersion: String = "",
    @SerializedName("appId")
    var appId: String = "",
    @SerializedName("deviceModel")
    var deviceModel: String = "",
    @SerializedName("telecomCode")
    var telecomCode: Int = 0,
    @SerializedName("osType")
    var osType: String = "",
    @SerializedName("osVersion")
    var osVersion: String = "",
    @SerializedName("patternId")
    var patternId: String = "",
    @SerializedName("inOutFlag")
    var inOutFlag: Int = 0,
    @SerializedName("inOutReason")
    var inOutReason: Int = 0,
) {
}
