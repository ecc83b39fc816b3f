package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike EventBannerModel, order here is nullable, so any sort by it must decide where null
 * entries go. Every field besides id may be null. The property highlight_color keeps its
 * snake-case name, so code must refer to it that way.
 */
data class EventTopBannerModel(
    /**
     * Identifier of the banner.
     */
    @c_2("id")
    val id: Int,

    /**
     * Kind of the banner.
     */
    @c_2("kind")
    val kind: String?,

    /**
     * Badge label of the banner.
     */
    @c_2("badge")
    val badge: String?,

    /**
     * Main title.
     */
    @c_2("title")
    val title: String?,

    /**
     * Sub title of the banner.
     */
    @c_2("sub_title")
    val subTitle: String?,

    /**
     * Soft title text of the banner.
     */
    @c_2("title_soft")
    val titleSoft: String?,

    /**
     * Landing url of the banner.
     */
    @c_2("landing_url")
    val landingUrl: String?,

    /**
     * Key image url of the banner.
     */
    @c_2("key_img_url")
    val keyImgUrl: String?,

    /**
     * Background image url of the banner.
     */
    @c_2("bg_img_url")
    val bgImgUrl: String?,

    /**
     * Lottie image url of the banner.
     */
    @c_2("lottie_img_url")
    val lottieImgUrl: String?,

    /**
     * Display order of the banner.
     */
    @c_2("order")
    val order: Int?,

    /**
     * Tab of the banner.
     */
    @c_2("tab")
    val tab: String?,

    /**
     * Highlight color of the banner.
     */
    @c_2("highlight_color")
    val highlight_color: String?,
)
