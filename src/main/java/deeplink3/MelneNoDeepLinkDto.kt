/*
 * Gson model of a deep link payload; every field is nullable, so keys missing from the JSON read
 * as null.
 */
package deeplink3

import com.google.gson.annotations.SerializedName

data class MelneNoDeepLinkDto(
    @SerializedName("page") val page: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("isCloseWebView") val isCloseWebView: Boolean?
)
