/*
 * Models a drive-statistics JSON reply that Gson maps through the @SerializedName keys: overall
 * totals and a drive count at the top, then a list of per-date entries that repeat those figures,
 * each carrying a nested averages object.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class DriveStatResp(
    @SerializedName("time") val time: Long,
    @SerializedName("distance") val distance: Long,
    @SerializedName("speed_meters") val speedMeters: Long,
    @SerializedName("num_rapid_accels") val numRapidAccels: Long,
    @SerializedName("num_rapid_decels") val numRapidDecels: Long,
    @SerializedName("costs") val costs: Long?,
    @SerializedName("drive_count") val driveCount: Long,
    @SerializedName("stat_list") val statList: List<RouteStatResp>
) {
    /**
     * One element of statList; date stays the raw JSON string and is not parsed, and costs may be
     * null here as at the top level.
     */
    data class RouteStatResp(
        @SerializedName("date") val date: String,
        @SerializedName("time") val time: Long,
        @SerializedName("distance") val distance: Long,
        @SerializedName("speed_meters") val speedMeters: Long,
        @SerializedName("num_rapid_accels") val numRapidAccels: Long,
        @SerializedName("num_rapid_decels") val numRapidDecels: Long,
        @SerializedName("costs") val costs: Long?,
        @SerializedName("drive_count") val driveCount: Long,
        @SerializedName("avg") val avg: RouteStatAvgResp
    ) {
        /**
         * Averages for one entry, with the same metrics as its parent but no date or drive count.
         */
        data class RouteStatAvgResp(
            @SerializedName("time") val time: Long,
            @SerializedName("distance") val distance: Long,
            @SerializedName("speed_meters") val speedMeters: Long,
            @SerializedName("num_rapid_accels") val numRapidAccels: Long,
            @SerializedName("num_rapid_decels") val numRapidDecels: Long,
            @SerializedName("costs") val costs: Long?
        )
    }
}
