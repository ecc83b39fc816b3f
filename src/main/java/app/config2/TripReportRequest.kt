package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so TripReportRequest() can be built with no arguments and its var
 * fields filled in afterwards. Each SerializedName string is written out separately from its property name,
 * so renaming a property leaves that string unchanged; the two must be edited together to stay
 * identical. authBtStatus, authPosDetail and authPhysicalDetail default to -1 rather than 0, so a
 * stored 0 there differs from an untouched field. As a data class, equality and copy() cover all
 * these fields.
 */
data class TripReportRequest(
    @SerializedName("transId")
    var transId: String = "",
    
    @SerializedName("driveId")
    var driveId: String = "",
    
    @SerializedName("userId")
    var userId: String = "",
    
    @SerializedName("configVersion")
    var configVersion: Long = 0L,
    
    @SerializedName("startTime")
    var startTime: Long = 0L,
    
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
    
    @SerializedName("tripStartTime")
    var tripStartTime: Long = 0L,
    
    @SerializedName("tripEndTime")
    var tripEndTime: Long = 0L,
    
    @SerializedName("tripBackgroundTime")
    var tripBackgroundTime: Long = 0L,
    
    @SerializedName("tripAbnormalEnd")
    var tripAbnormalEnd: Boolean = false,
    
    @SerializedName("tripUploadDataSize")
    var tripUploadDataSize: Int = 0,
    
    @SerializedName("tripDownloadDataSize")
    var tripDownloadDataSize: Int = 0,
    
    @SerializedName("authPos")
    var authPos: Boolean = false,
    
    @SerializedName("authPhysical")
    var authPhysical: Boolean = false,
    
    @SerializedName("authBtStatus")
    var authBtStatus: Int = -1,
    
    @SerializedName("countLocValid")
    var countLocValid: Int = 0,
    
    @SerializedName("countLocInvalid")
    var countLocInvalid: Int = 0,
    
    @SerializedName("countFlp")
    var countFlp: Int = 0,
    
    @SerializedName("countGps")
    var countGps: Int = 0,
    
    @SerializedName("countIndoor")
    var countIndoor: Int = 0,
    
    @SerializedName("countFin")
    var countFin: Int = 0,
    
    @SerializedName("abnoGpsTime")
    var abnoGpsTime: Boolean = false,
    
    @SerializedName("abnoGpsValue")
    var abnoGpsValue: Boolean = false,
    
    @SerializedName("abnoForegroundUpdate")
    var abnoForegroundUpdate: Boolean = false,
    
    @SerializedName("abnoNetworkFailure")
    var abnoNetworkFailure: Int = 0,
    
    @SerializedName("abnoSensor")
    var abnoSensor: Boolean = false,
    
    @SerializedName("indoTimeToFirstCallback")
    var indoTimeToFirstCallback: Long = 0L,
    
    @SerializedName("indoInoutTransitionCount")
    var indoInoutTransitionCount: Int = 0,
    
    @SerializedName("indoDeltOver1Sec")
    var indoDeltOver1Sec: Int = 0,
    
    @SerializedName("indoPosModeChangeCount")
    var indoPosModeChangeCount: Int = 0,
    
    @SerializedName("indoDataInvalid10Sec")
    var indoDataInvalid10Sec: Int = 0,
    
    @SerializedName("finJumpCount")
    var finJumpCount: Int = 0,
    
    @SerializedName("finRouteChange")
    var finRouteChange: Int = 0,
    
    @SerializedName("finOutOfService")
    var finOutOfService: Int = 0,
    
    @SerializedName("finNoResCount")
    var finNoResCount: Int = 0,
    
    @SerializedName("finAbnormalRes")
    var finAbnormalRes: Boolean = false,
    
    @SerializedName("countOverEstimatedTime")
    var countOverEstimatedTime: Int = 0,
    
    @SerializedName("countGpsRestart")
    var countGpsRestart: Int = 0,
    
    @SerializedName("countGpsBeforeConfig")
    var countGpsBeforeConfig: Int = 0,
    
    @SerializedName("gpsTimeToFirstCallback")
    var gpsTimeToFirstCallback: Long = 0L,
    
    @SerializedName("authPosDetail")
    var authPosDetail: Int = -1,
    
    @SerializedName("authPhysicalDetail")
    var authPhysicalDetail: Int = -1
)
