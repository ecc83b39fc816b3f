/*
 * Holds a start point plus a minimum and maximum on each of two axes, read from same-named JSON
 * keys.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * All six values default to 0.0, and nothing here checks that a minimum stays at or below its
 * maximum.
 */
data class PatternBounds(
    @SerializedName("startX")
    var startX: Double = 0.0,
    @SerializedName("startY")
    var startY: Double = 0.0,
    @SerializedName("minX")
    var minX: Double = 0.0,
    @SerializedName("maxX")
    var maxX: Double = 0.0,
    @SerializedName("minY")
    var minY: Double = 0.0,
    @SerializedName("maxY")
    var maxY: Double = 0.0,
){
    override fun toString(): String {
        return "PatterInfo(" +
                "startX=$startX, " +
                "startY=$startY, " +
                "minX=$minX, " +
                "maxX=$maxX, " +
                "minY=$minY, " +
                "maxY=$maxY" +
                ")"
    }
}
