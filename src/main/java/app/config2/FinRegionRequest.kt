/*
 * Request body with trip identifiers, config version, car connection flag and device details,
 * which Gson serializes under the SerializedName keys.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Has the same leading fields as FinPositionRequest but no LTE, GPS, FLP or satellite data.
 */
data class FinRegionRequest(
    @SerializedName("transId")
    var transId:String?=null,
    @SerializedName("userId")
    var userId:String?=null,
    @SerializedName("driveId")
    var driveId:String?=null,
    @SerializedName("routeId")
    var routeId:String?=null,
    @SerializedName("configVersion")
    var configVersion:Long?=null,
    @SerializedName("carConnected")
    var carConnected:Int?=null,
    @SerializedName("deviceInfo")
    var deviceInfo:DeviceInfo= DeviceInfo()

)
