package app.config2

import com.google.gson.annotations.SerializedName as JsonName

/**
 * One location fix reported to the gateway while a trip runs, with the indoor position when the
 * fix has one. background is a two-digit state: "0x" foreground, "1x" background; x is 1 indoor,
 * 0 outdoor, 2 unknown.
 */
data class LocationRequest2(
    @JsonName("transId")
    var transId: String = "",
    @JsonName("driveId")
    var driveId: String = "",
    @JsonName("userId")
    var userId: String = "",
    @JsonName("configVersion")
    var configVersion: Long = 0,
    @JsonName("startTime")
    var startTime: Long = 0,
    @JsonName("sdkVersion")
    var sdkVersion: String = "",
    @JsonName("appId")
    var appId: String = "",
    @JsonName("deviceModel")
    var deviceModel: String = "",
    @JsonName("telecomCode")
    var telecomCode: Int = 0,
    @JsonName("osType")
    var osType: String = "",
    @JsonName("osVersion")
    var osVersion: String = "",
    @JsonName("timestamp")
    var timestamp: Long = 0,
    @JsonName("latitude")
    var latitude: Double = 0.0,
    @JsonName("longitude")
    var longitude: Double = 0.0,
    @JsonName("altitude")
    var altitude: Double = 0.0,
    @JsonName("provider")
    var provider: String = "",
    @JsonName("velocity")
    var velocity: Float = 0f,
    @JsonName("accuracy")
    var accuracy: Float = 0f,
    @JsonName("verticalAccuracyMeters")
    var verticalAccuracyMeters: Float = 0f,
    @JsonName("direction")
    var direction: Float = 0f,
    @JsonName("isValid")
    var isValid: Boolean = false,
    @JsonName("estimatedTimeLag")
    var estimatedTimeLag: Long = 0,
    @JsonName("indoorLocationAPIVersion")
    var indoorLocationAPIVersion: String = "",
    @JsonName("inRegion")
    var inRegion: String = "",
    @JsonName("inFloor")
    var inFloor: String = "",
    @JsonName("inSourceCode")
    var inSourceCode: String = "",
    @JsonName("inOutStatus")
    var inOutStatus: Int = 0,
    @JsonName("inZone")
    var inZone: String = "",
    @JsonName("indoorValidity")
    var indoorValidity: Boolean = false,
    @JsonName("indoorValidityFlag")
    var indoorValidityFlag: Int = -1,
    @JsonName("background")
    var background: String = "",
)
