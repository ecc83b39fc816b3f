/*
 * Gson request body naming an output coordinate system and an optional, nullable station ID.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class EvbeLioBookmarkRequest(
    //- 좌표계
    @SerializedName("output_coord_system") val outputCoordSystem: String,
    //충전소 ID
    @SerializedName("station_id") val stationId: Int?
)
