package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * id has no default, so callers must pass it explicitly, even when it is null.
 */
data class SaveBeehiveReq(
    @c_2("id")     val id     : String?,
    @c_2("name")   val name   : String,
    @c_2("x")      val x      : Int,
    @c_2("y")      val y      : Int,
    @c_2("rpflag") val rpFlag : String,
    @c_2("poi_id") val poiId  : String? = null,
    @c_2("folder_list") val folders: List<String>
)
