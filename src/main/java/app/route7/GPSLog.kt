/*
 * Holds one GPS sample, and Gson maps each field to the JSON key of the same name.
 */
package app.route7

import com.google.gson.annotations.SerializedName

data class GPSLog(
    @SerializedName("tick") val tick: Int,
    @SerializedName("coord") val coord: String,
    @SerializedName("speed") val speed: Double,
    @SerializedName("hdop") val hdop: Int,
    @SerializedName("angle") val angle: Int,
    @SerializedName("altitude") val altitude: Int
)
