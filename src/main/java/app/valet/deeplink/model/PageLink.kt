package app.valet.deeplink.model

import com.google.gson.annotations.SerializedName

/**
 * The valet deep link as it arrives in JSON: the page to open, with an optional id and referrer.
 */
data class PageLink(
    @SerializedName("page") val page: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("ref") val ref: String?,
)
