/*
 * Gson writes this as a body naming an output coordinate system and a list of integer station ids.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class ElectroBookmarkRequest(
    @SerializedName("output_coord_system")
    val outputCoordSystem: String,
    @SerializedName("station_ids")
    val stationIds: List<Int>,
)
