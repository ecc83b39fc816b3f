/*
 * Describes one banner read from JSON by Gson; it uses the same keys as AdButton, except
 * banner_url in place of img_url.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("package_name")
    val packageName: String = "",
    @SerializedName("link_url")
    val linkUrl: String = "",
    @SerializedName("launch_scheme")
    val launchScheme: String = "",
    @SerializedName("bg_color")
    val bgColor: Long = 0,
    @SerializedName("banner_url")
    val bannerUrl: String = ""
)
