/*
 * Holds a named point with integer coordinates, an rpflag string and optional identifiers.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int,
    @SerializedName("rpflag")
    val rpflag: String,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("pos_id")
    val posId: String? = null,
    val bizCd: String? = null,
    val resId: String? = null
)
