/*
 * Gson-mapped log record holding optional section, custom key-value pairs and usage values, with
 * page, type and actionName declared non-null.
 */
package analytics.webview

import com.google.gson.annotations.SerializedName

data class WebviewLogData(
    @SerializedName("section") val section: String?,
    @SerializedName("page") val page: String,
    @SerializedName("type") val type: String,
    @SerializedName("actionName") val actionName: String,
    @SerializedName("customProps") val customProps: List<CustomProp>?,
    @SerializedName("usage") val usage: Usage?
) {
    data class CustomProp(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String
    )

    /**
     * The JSON key scroll_percent maps to scrollPercent, and both usage values are strings rather
     * than numbers.
     */
    data class Usage(
        @SerializedName("duration") val duration: String,
        @SerializedName("scroll_percent") val scrollPercent: String
    )
}
