/*
 * Gson-parsed record of one CCTV point, each property read from the JSON key of the same name;
 * only the WGS84 point is nullable.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a missing key can leave a non-null property null at runtime.
 */
data class PoiCctv(

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("roadName")
    val roadName: String,

    @SerializedName("providerName")
    val providerName: String,

    @SerializedName("pointWgs84")
    val pointWgs84: NPCoordWgs84?,

    @SerializedName("pointKatec")
    val pointKatec: NPCoordKatec,

    @SerializedName("kakaoMapLevel")
    val kakaoMapLevel: Int,

    @SerializedName("naviMapLevel")
    val naviMapLevel: Int,

    @SerializedName("priority")
    val priority: Int,
)
