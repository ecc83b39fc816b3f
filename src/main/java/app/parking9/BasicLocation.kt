/*
 * Named point with integer x and y coordinates and a flag, mapped from JSON keys by Gson.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class BasicLocation(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int = 0,
    @SerializedName("y")
    val y: Int = 0,
    @SerializedName("rpflag")
    val rpFlag: String = ""
)
