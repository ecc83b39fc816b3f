package app.config2

import com.google.gson.annotations.SerializedName

/**
 * One location fix reported to the gateway while a trip runs, with the indoor position when the
 * fix has one. background is a two-digit state: "0x" foreground, "1x" background; x is 1 indoor,
 * 0 outdoor, 2 unknown.
 */
data class LocationRequest2(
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
    @SerializedName("timestamp")
    var timestamp: Long = 0,
    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0,
    @SerializedName("altitude")
    var altitude: Double = 0.0,
    @SerializedName("provider")
    var provider: String = "",
    @SerializedName("velocity")
    var velocity: Float = 0f,
    @SerializedName("accuracy")
    var accuracy: Float = 0f,
    @SerializedName("verticalAccuracyMeters")
    var verticalAccuracyMeters: Float = 0f,
    @SerializedName("direction")
    var direction: Float = 0f,
    @SerializedName("isValid")
    var isValid: Boolean = false,
    @SerializedName("estimatedTimeLag")
    var estimatedTimeLag: Long = 0,
    @SerializedName("indoorLocationAPIVersion")
    var indoorLocationAPIVersion: String = "",
    @SerializedName("inRegion")
    var inRegion: String = "",
    @SerializedName("inFloor")
    var inFloor: String = "",
    @SerializedName("inSourceCode")
    var inSourceCode: String = "",
    @SerializedName("inOutStatus")
    var inOutStatus: Int = 0,
    @SerializedName("inZone")
    var inZone: String = "",
    @SerializedName("indoorValidity")
    var indoorValidity: Boolean = false,
    @SerializedName("indoorValidityFlag")
    var indoorValidityFlag: Int = -1,
    @SerializedName("background")
    var background: String = "",
)
