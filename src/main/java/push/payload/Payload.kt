package push.payload

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only landingUrl, landingPage, sound and type are nullable; the rest are non-null.
 */
internal data class Payload(
    @c_2("title") val title: String,
    @c_2("message") val message: String,
    @c_2("landing_type") val landingType: LandingType,
    @c_2("landing_url") val landingUrl: String?,
    @c_2("landing_page") val landingPage: String?,
    @c_2("sound") val sound: String?,
    @c_2("type") val type: String?,
) {
    enum class LandingType {
        @c_2("WEB_VIEW") WEBVIEW,
        @c_2("APP_VIEW") APP,
    }
}
