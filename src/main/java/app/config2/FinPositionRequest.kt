/*
 * Request body that carries trip identifiers, config version, car connection state, device and LTE
 * details, lists of GPS and FLP fixes and a satellite snapshot; Gson maps each field to the JSON
 * key in its SerializedName annotation.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Optional fields default to null, and Gson leaves null fields out unless null serialization is
 * turned on. Because deviceInfo and lteInfo are non-null and start as fresh instances, they are
 * always serialized.
 */
data class FinPositionRequest(
    @SerializedName("transId") var transId: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("driveId") var driveId: String? = null,
    @SerializedName("routeId") var routeId: String? = null,

    @SerializedName("configVersion") var configVersion: Long? = null,
    @SerializedName("carConnected") var carConnected: Int? = null,

    @SerializedName("deviceInfo") var deviceInfo: DeviceInfo = DeviceInfo(),
    @SerializedName("lteInfo") var lteInfo: LteInfo = LteInfo(),

    // GPS / FLP
    @SerializedName("gpsList") var gpsList: List<GpsData>? = null,
    @SerializedName("flpList") var flpList: List<GpsData>? = null,

    // Satellite snapshot
    @SerializedName("numSat") var numSat: Int? = null,
    @SerializedName("satTimestamp") var satTimestamp: Long? = null
)
