/*
 * Gson-serialized request that lists ids under id_list with a shared id_type.
 */
package app.poi.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailRequestModel(
        @SerializedName("id_list")
        val idList: List<String>,

        @SerializedName("id_type")
        val idType: String
)
