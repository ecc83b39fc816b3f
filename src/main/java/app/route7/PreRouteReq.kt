/*
 * Request body for a pre-route query. A null viaList is left out by Gson's default settings, and
 * fuelType defaults to "GASOLINE".
 */
package app.route7

import app.model5.MapLocation
import com.google.gson.annotations.SerializedName

data class PreRouteReq(
    @SerializedName("start") val start: MapLocation,
    @SerializedName("end") val end: MapLocation,
    @SerializedName("via_list") val viaList: List<MapLocation>? = null,
    @SerializedName("fuel_type") val fuelType: String = "GASOLINE"
)
