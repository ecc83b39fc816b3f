/*
 * Gson-mapped zone with name and floor strings and an optional coordinate list that starts as
 * null.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class IndoorZone(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("floor")
    var floor: String = "",
    @SerializedName("coordinates")
    var coordinates: List<Coordinate3>? = null
)
