/*
 * Holds one recorded route from a JSON response, bound by Gson through the SerializedName keys.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Only costs, fuel and fare are declared nullable. dateTime keeps the raw string from date_time,
 * with no parsing at this layer.
 */
data class RouteHistoryResp(
    @SerializedName("id") val id: String,
    @SerializedName("time") val time: Long,
    @SerializedName("distance") val distance: Long,
    @SerializedName("speed_meters") val speedMeters: Long,
    @SerializedName("num_rapid_accels") val numRapidAccels: Long,
    @SerializedName("num_rapid_decels") val numRapidDecels: Long,
    @SerializedName("costs") val costs: Long?,
    @SerializedName("fuel") val fuel: Long?,
    @SerializedName("fare") val fare: Long?,
    @SerializedName("date_time") val dateTime: String,
    @SerializedName("trans_id") val transId: String,
    @SerializedName("start_name") val startName: String,
    @SerializedName("end_name") val endName: String,
    @SerializedName("drive_type") val driveType: String
)
