package app.params

import dlc.marker.FieldMarker
import com.google.gson.annotations.SerializedName as c_2

/**
 * tag defaults to an empty string rather than null, so it is never null.
 */
data class TagBeehiveParams(
    @c_2("folder")            val tag         : String = "",
    @c_2("favorite_id_list") @FieldMarker
    val beehiveList: List<String>
)
