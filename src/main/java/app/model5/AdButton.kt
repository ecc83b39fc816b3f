/*
 * Describes one ad button that Gson reads from JSON, binding each snake_case key to the property
 * below it.
 */
package app.model5

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON leaves an empty string or zero.
 */
data class AdButton(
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
    @SerializedName("img_url")
    val imgUrl: String = ""
)
