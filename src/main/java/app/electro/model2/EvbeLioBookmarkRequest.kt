package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * stationId is nullable, while the coordinate system string is always required.
 */
data class EvbeLioBookmarkRequest(
    //- 좌표계
    @c_2("output_coord_system") val outputCoordSystem: String,
    //충전소 ID
    @c_2("station_id") val stationId: Int?
)
