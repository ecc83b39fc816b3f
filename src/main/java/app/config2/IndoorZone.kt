package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * coordinates defaults to null, not an empty list.
 */
data class IndoorZone(
    @c_2("name")
    var name: String = "",
    @c_2("floor")
    var floor: String = "",
    @c_2("coordinates")
    var coordinates: List<Coordinate3>? = null
)
