/*
 * Describes a push message's JSON, mapping snake_case keys to properties. The landing fields are
 * nullable and depend on landingType.
 */
package push.payload

import com.google.gson.annotations.SerializedName

internal data class Payload(
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("landing_type") val landingType: LandingType,
    @SerializedName("landing_url") val landingUrl: String?,
    @SerializedName("landing_page") val landingPage: String?,
    @SerializedName("sound") val sound: String?,
    @SerializedName("type") val type: String?,
) {
    /**
     * The wire strings WEB_VIEW and APP_VIEW map to these constants through SerializedName.
     */
    enum class LandingType {
        @SerializedName("WEB_VIEW") WEBVIEW,
        @SerializedName("APP_VIEW") APP,
    }
}
