/*
 * Gson maps a bookmark record from JSON into this class, wrapping the bookmarked station as one
 * nested object.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class BookmarkEvbeLioResp(
    @SerializedName("id")
    val id: Int,
    @SerializedName("seq")
    val seq: Int,
    @SerializedName("meta_station")
    val metaStation: EvbeLioResp,
    @SerializedName("category")
    val category: String?,
    @SerializedName("group")
    val group: String?,
)
