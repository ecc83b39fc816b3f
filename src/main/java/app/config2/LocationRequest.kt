package app.config2

import com.google.gson.annotations.SerializedName as JsonName

data class LocationRequest(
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
    @JsonName("velocity")
    var velocity: Double = 0.0,
    @JsonName("hAccuracy")
    var hAccuracy: Double = 0.0,
    @JsonName("vAccuracy")
    var vAccuracy: Double = 0.0,
    @JsonName("azimuth")
    var azimuth: Double = 0.0,
    @JsonName("validity")
    var validity: Boolean = false,
    @JsonName("estimatedTimeLag")
    var estimatedTimeLag: Long = 0,
    @JsonName("algoVersion")
    var algoVersion: String = "",
    @JsonName("isIndoor")
    var isIndoor: String = "2",
    @JsonName("isBackground")
    var isBackground: String = "2",
    @JsonName("indoorValidity")
    var indoorValidity: Boolean = false,
    @JsonName("indoorValidityFlag")
    var indoorValidityFlag: Int = -1
)
