/*
 * Gson reads one notice into this class, where only id is non-null and image, title and url may be
 * missing.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class ElectroNoticeResp(
    @SerializedName("id") val id: Int,
    @SerializedName("image") val image: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("url") val url: String?,
)
