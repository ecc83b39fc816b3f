package analytics.webview

import com.google.gson.annotations.SerializedName as c_2

/**
 * section, customProps and usage may be null; page, type and actionName are always required.
 */
data class WebviewLogData(
    @c_2("section") val section: String?,
    @c_2("page") val page: String,
    @c_2("type") val type: String,
    @c_2("actionName") val actionName: String,
    @c_2("customProps") val customProps: List<CustomProp>?,
    @c_2("usage") val usage: Usage?
) {
    data class CustomProp(
        @c_2("key") val key: String,
        @c_2("value") val value: String
    )

    /**
     * The wire key scroll_percent differs from the property name.
     */
    data class Usage(
        @c_2("duration") val duration: String,
        @c_2("scroll_percent") val scrollPercent: String
    )
}
