/*
 * Parsed search result with an end flag, an untyped filter list and a nullable PoiPlace list.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class CategorySearchResponse(
    @SerializedName("end")
    val end: Boolean = false,
    @SerializedName("filter_list")
    val filterList: List<Any>?,
    @SerializedName("poi_list")
    val poiList: List<PoiPlace>?
)
