package app.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * x, y and rpflag have no defaults and must always be supplied.
 */
data class Location(
    @c_2("name")
    val name: String = "",
    @c_2("x")
    val x: Int,
    @c_2("y")
    val y: Int,
    @c_2("rpflag")
    val rpflag: String,
    @c_2("type")
    val type: String? = null,
    @c_2("pos_id")
    val posId: String? = null,
    val bizCd: String? = null,
    val resId: String? = null
)
