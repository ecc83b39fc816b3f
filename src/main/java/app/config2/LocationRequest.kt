/*
 * Holds one location sample plus the device, app and session details sent with it, as a flat set
 * of mutable properties that Gson maps to and from JSON. Each serialized key matches its property
 * name.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can then build an instance and keep these defaults for any key missing from the JSON: empty
 * strings, zeros, false, "2" for isIndoor and isBackground, and -1 for indoorValidityFlag. The
 * generated equals, hashCode and copy cover every property, timestamp included, so two samples
 * that differ only in timestamp are unequal.
 */
data class LocationRequest(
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
    @SerializedName("velocity")
    var velocity: Double = 0.0,
    @SerializedName("hAccuracy")
    var hAccuracy: Double = 0.0,
    @SerializedName("vAccuracy")
    var vAccuracy: Double = 0.0,
    @SerializedName("azimuth")
    var azimuth: Double = 0.0,
    @SerializedName("validity")
    var validity: Boolean = false,
    @SerializedName("estimatedTimeLag")
    var estimatedTimeLag: Long = 0,
    @SerializedName("algoVersion")
    var algoVersion: String = "",
    @SerializedName("isIndoor")
    var isIndoor: String = "2",
    @SerializedName("isBackground")
    var isBackground: String = "2",
    @SerializedName("indoorValidity")
    var indoorValidity: Boolean = false,
    @SerializedName("indoorValidityFlag")
    var indoorValidityFlag: Int = -1
)
