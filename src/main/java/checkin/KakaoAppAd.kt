/*
 * Describes an app advertisement parsed from JSON: title, package name, link, launch scheme and
 * two banner image URLs.
 */
package checkin

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null string that defaults to empty.
 */
data class KakaoAppAd(
    @SerializedName("title")
    val title: String = "",

    @SerializedName("package_name")
    val packageName: String = "",

    @SerializedName("link_url")
    val linkUrl: String = "",

    @SerializedName("launch_scheme")
    val launchScheme: String = "",

    @SerializedName("v_banner_url")
    val vBannerUrl: String = "",

    @SerializedName("h_banner_url")
    val hBannerUrl: String = "",
)
