/*
 * Gson model with a name, integer x and y, an rpflag string, and nullable type and pos_id strings
 * with no defaults.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class EndPoint(
    @SerializedName("name")
    val name: String,
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int,
    @SerializedName("rpflag")
    val rpflag: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("pos_id")
    val posId: String?
)
