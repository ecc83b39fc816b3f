/*
 * Named x, y point with an rpflag, filled by Gson; absent keys keep empty or zero defaults.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class BasicLocation(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int = 0,
    @SerializedName("y")
    val y: Int = 0,
    @SerializedName("rpflag")
    val rpflag: String = ""
)
