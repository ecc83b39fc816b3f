package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null except deviceInfo and lteInfo, which start as fresh objects, so a new
 * request never has them null.
 */
data class FinPositionRequest(
    @c_2("transId") var transId: String? = null,
    @c_2("userId") var userId: String? = null,
    @c_2("driveId") var driveId: String? = null,
    @c_2("routeId") var routeId: String? = null,

    @c_2("configVersion") var configVersion: Long? = null,
    @c_2("carConnected") var carConnected: Int? = null,

    @c_2("deviceInfo") var deviceInfo: DeviceInfo = DeviceInfo(),
    @c_2("lteInfo") var lteInfo: LteInfo = LteInfo(),

    // GPS / FLP
    @c_2("gpsList") var gpsList: List<GpsData>? = null,
    @c_2("flpList") var flpList: List<GpsData>? = null,

    // Satellite snapshot
    @c_2("numSat") var numSat: Int? = null,
    @c_2("satTimestamp") var satTimestamp: Long? = null
)
