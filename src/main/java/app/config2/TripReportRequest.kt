package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so TripReportRequest() can be built with no arguments and its var
 * fields filled in afterwards. Each c_2 string is written out separately from its property name,
 * so renaming a property leaves that string unchanged; the two must be edited together to stay
 * identical. authBtStatus, authPosDetail and authPhysicalDetail default to -1 rather than 0, so a
 * stored 0 there differs from an untouched field. As a data class, equality and copy() cover all
 * these fields.
 */
data class TripReportRequest(
    @c_2("transId")
    var transId: String = "",
    
    @c_2("driveId")
    var driveId: String = "",
    
    @c_2("userId")
    var userId: String = "",
    
    @c_2("configVersion")
    var configVersion: Long = 0L,
    
    @c_2("startTime")
    var startTime: Long = 0L,
    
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
    
    @c_2("tripStartTime")
    var tripStartTime: Long = 0L,
    
    @c_2("tripEndTime")
    var tripEndTime: Long = 0L,
    
    @c_2("tripBackgroundTime")
    var tripBackgroundTime: Long = 0L,
    
    @c_2("tripAbnormalEnd")
    var tripAbnormalEnd: Boolean = false,
    
    @c_2("tripUploadDataSize")
    var tripUploadDataSize: Int = 0,
    
    @c_2("tripDownloadDataSize")
    var tripDownloadDataSize: Int = 0,
    
    @c_2("authPos")
    var authPos: Boolean = false,
    
    @c_2("authPhysical")
    var authPhysical: Boolean = false,
    
    @c_2("authBtStatus")
    var authBtStatus: Int = -1,
    
    @c_2("countLocValid")
    var countLocValid: Int = 0,
    
    @c_2("countLocInvalid")
    var countLocInvalid: Int = 0,
    
    @c_2("countFlp")
    var countFlp: Int = 0,
    
    @c_2("countGps")
    var countGps: Int = 0,
    
    @c_2("countIndoor")
    var countIndoor: Int = 0,
    
    @c_2("countFin")
    var countFin: Int = 0,
    
    @c_2("abnoGpsTime")
    var abnoGpsTime: Boolean = false,
    
    @c_2("abnoGpsValue")
    var abnoGpsValue: Boolean = false,
    
    @c_2("abnoForegroundUpdate")
    var abnoForegroundUpdate: Boolean = false,
    
    @c_2("abnoNetworkFailure")
    var abnoNetworkFailure: Int = 0,
    
    @c_2("abnoSensor")
    var abnoSensor: Boolean = false,
    
    @c_2("indoTimeToFirstCallback")
    var indoTimeToFirstCallback: Long = 0L,
    
    @c_2("indoInoutTransitionCount")
    var indoInoutTransitionCount: Int = 0,
    
    @c_2("indoDeltOver1Sec")
    var indoDeltOver1Sec: Int = 0,
    
    @c_2("indoPosModeChangeCount")
    var indoPosModeChangeCount: Int = 0,
    
    @c_2("indoDataInvalid10Sec")
    var indoDataInvalid10Sec: Int = 0,
    
    @c_2("finJumpCount")
    var finJumpCount: Int = 0,
    
    @c_2("finRouteChange")
    var finRouteChange: Int = 0,
    
    @c_2("finOutOfService")
    var finOutOfService: Int = 0,
    
    @c_2("finNoResCount")
    var finNoResCount: Int = 0,
    
    @c_2("finAbnormalRes")
    var finAbnormalRes: Boolean = false,
    
    @c_2("countOverEstimatedTime")
    var countOverEstimatedTime: Int = 0,
    
    @c_2("countGpsRestart")
    var countGpsRestart: Int = 0,
    
    @c_2("countGpsBeforeConfig")
    var countGpsBeforeConfig: Int = 0,
    
    @c_2("gpsTimeToFirstCallback")
    var gpsTimeToFirstCallback: Long = 0L,
    
    @c_2("authPosDetail")
    var authPosDetail: Int = -1,
    
    @c_2("authPhysicalDetail")
    var authPhysicalDetail: Int = -1
)
