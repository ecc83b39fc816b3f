/*
 * Gson request body for saving a beehive; rpFlag, poiId and folders serialize under rpflag, poi_id
 * and folder_list, and id, though nullable, has no default.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class SaveBeehiveReq(
    @SerializedName("id")     val id     : String?,
    @SerializedName("name")   val name   : String,
    @SerializedName("x")      val x      : Int,
    @SerializedName("y")      val y      : Int,
    @SerializedName("rpflag") val rpFlag : String,
    @SerializedName("poi_id") val poiId  : String? = null,
    @SerializedName("folder_list") val folders: List<String>
)
