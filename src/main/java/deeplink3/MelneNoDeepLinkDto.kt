package deeplink3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so any key may be absent.
 */
data class MelneNoDeepLinkDto(
    @c_2("page") val page: String?,
    @c_2("url") val url: String?,
    @c_2("id") val id: String?,
    @c_2("type") val type: String?,
    @c_2("isCloseWebView") val isCloseWebView: Boolean?
)
