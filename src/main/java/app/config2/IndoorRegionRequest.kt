/*
 * Holds the request fields, each written by Gson under its SerializedName key; every field but
 * deviceInfo is nullable and starts as null.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * deviceInfo defaults to a new DeviceInfo, so a request built with no arguments still has one.
 */
data class IndoorRegionRequest(
    @SerializedName("transId")
    var transId:String?=null,
    @SerializedName("userId")
    var userId:String?=null,
    @SerializedName("driveId")
    var driveId:String?=null,
    @SerializedName("configVersion")
    var configVersion:Long?=null,
    @SerializedName("carConnected")
    var carConnected:Int?=null,
    @SerializedName("deviceInfo")
    var deviceInfo:DeviceInfo = DeviceInfo()
)
