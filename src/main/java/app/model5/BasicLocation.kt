/*
 * Holds a named point with integer x and y and an rpflag string, read from JSON by Gson.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class BasicLocation(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int = 0,
    @SerializedName("y")
    val y: Int = 0,
    @SerializedName("rpflag")
    val rpflag: String = "",
)
