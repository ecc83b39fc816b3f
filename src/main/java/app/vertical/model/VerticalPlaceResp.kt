/*
 * Place record Gson fills from snake_case keys; only name is declared non-null, while placeId and
 * coordinates are nullable.
 */
package app.vertical.model

import com.google.gson.annotations.SerializedName

data class VerticalPlaceResp(
        @SerializedName("name") val name: String,
        @SerializedName("place_id")  val placeId: String?,
        @SerializedName("latitude") val latitude: Double?,
        @SerializedName("longitude") val longitude: Double?
)
