/*
 * Gson request body that maps howOften to "how_often" and poiId to "poi_id"; opinion and poiId may
 * be null.
 */
package app.parking4

import com.google.gson.annotations.SerializedName

data class ProductRequest(
    @SerializedName("address")
    val address: String,
    @SerializedName("coord")
    val coord: String,
    @SerializedName("how_often")
    val howOften: Int,
    @SerializedName("opinion")
    val opinion: String?,
    @SerializedName("poi_id")
    val poiId: Long?
)
