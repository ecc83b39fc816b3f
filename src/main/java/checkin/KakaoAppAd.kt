package checkin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to an empty string, so a missing key gives a blank value rather than null.
 */
data class KakaoAppAd(
    @c_2("title")
    val title: String = "",

    @c_2("package_name")
    val packageName: String = "",

    @c_2("link_url")
    val linkUrl: String = "",

    @c_2("launch_scheme")
    val launchScheme: String = "",

    @c_2("v_banner_url")
    val vBannerUrl: String = "",

    @c_2("h_banner_url")
    val hBannerUrl: String = "",
)
