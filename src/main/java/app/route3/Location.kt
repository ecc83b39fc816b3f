/*
 * Gson-mapped route point with integer x/y coordinates and an rpflag, plus an optional type and
 * position id.
 */
package app.route3

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("name") val name: String = "",
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int,
    @SerializedName("rpflag") val rpflag: String,
    @SerializedName("type") val type: String? = null,
    @SerializedName("pos_id") val posId: String? = null
)
