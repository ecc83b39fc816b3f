/*
 * Gson body pairing a folder name, empty by default, with a list of beehive ids.
 */
package app.params

import dlc.marker.FieldMarker
import com.google.gson.annotations.SerializedName

data class TagBeehiveParams(
    @SerializedName("folder")            val tag         : String = "",
    @SerializedName("favorite_id_list") @FieldMarker
    val beehiveList: List<String>
)
