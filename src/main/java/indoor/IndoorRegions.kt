/*
 * Holds one indoor region's X and Y bounds, entrances and coordinates, each mapped to its
 * same-named JSON key.
 */
package indoor

import app.config2.Coordinate3
import app.config2.Entrance
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists; unset lists stay null, not
 * empty.
 */
data class IndoorRegions(
    @SerializedName("regionId")
    var regionId: Int = 0,
    @SerializedName("minX")
    var minX: Double = 0.0,
    @SerializedName("maxX")
    var maxX: Double = 0.0,
    @SerializedName("minY")
    var minY: Double = 0.0,
    @SerializedName("maxY")
    var maxY: Double = 0.0,
    @SerializedName("entrances")
    var entrances: List<Entrance>? = null,
    @SerializedName("coordinates")
    var coordinates: List<Coordinate3>? = null,
)
