/*
 * Gson model of a route POI banner; the image and both titles are nullable, but landing_url is
 * not.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class RoutePoiBanner(
    @SerializedName("id") val id: Int,
    @SerializedName("key_img_url") val key_img_url: String?,
    @SerializedName("landing_url") val landing_url: String,
    @SerializedName("title1") val title1: String?,
    @SerializedName("title2") val title2: String?
)
