/*
 * Holds a three-axis point that Gson maps to JSON keys x, y and z.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class Coordinate3(
    @SerializedName("x") var x: Double = 0.0,
    @SerializedName("y") var y: Double = 0.0,
    @SerializedName("z") var z: Double = 0.0,
)
