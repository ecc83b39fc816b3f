/*
 * Gson model of one bookmark, holding its id, a seq number, a nested station response and an
 * optional category.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

data class BookmarkEvbeLioResp(
    @SerializedName("id") val id: Int,
    @SerializedName("seq") val seq: Int,
    @SerializedName("meta_station") val metaStation: EvbeLioResp,
    @SerializedName("category") val category: String?
)
