/*
 * Named start point with integer x and y, mapped by Gson.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class StartPoint(
    @SerializedName("name") val name: String,
    @SerializedName("x")    val x: Int,
    @SerializedName("y")    val y: Int
)
