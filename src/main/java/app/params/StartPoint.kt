package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are required, and equality compares name, x and y together.
 */
data class StartPoint(
    @c_2("name") val name: String,
    @c_2("x")    val x: Int,
    @c_2("y")    val y: Int
)
