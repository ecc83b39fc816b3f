package app.config2

import com.google.gson.annotations.SerializedName

/**
 * An indoor area: its outline, in the same coordinates as the fixes tested against it, and its
 * entrances. Both lists default to null.
 */
data class IndoorRegion(
    @SerializedName("regionId")
    var regionId: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("coordinates")
    var coordinates: List<Coordinate3>? = null,
    @SerializedName("entrances")
    var entrances: List<Entrance>? = null
)
