package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Carries the same identifying fields as FinPositionRequest without location lists; deviceInfo is
 * never null by default.
 */
data class FinRegionRequest(
    @c_2("transId")
    var transId:String?=null,
    @c_2("userId")
    var userId:String?=null,
    @c_2("driveId")
    var driveId:String?=null,
    @c_2("routeId")
    var routeId:String?=null,
    @c_2("configVersion")
    var configVersion:Long?=null,
    @c_2("carConnected")
    var carConnected:Int?=null,
    @c_2("deviceInfo")
    var deviceInfo:DeviceInfo= DeviceInfo()

)
