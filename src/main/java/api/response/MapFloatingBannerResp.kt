/*
 * Holds one floating map banner decoded by Gson from the JSON keys given in each SerializedName;
 * only borderColor is declared nullable.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class MapFloatingBannerResp(
    @SerializedName("id") val id: String,
    @SerializedName("contents") val contents: String,
    @SerializedName("key_img_landing_url") val keyImgLandingUrl: String,
    @SerializedName("border_color") val borderColor: String?,
    @SerializedName("skippable") val skipAble: Boolean,
    @SerializedName("type") val type: String
)
