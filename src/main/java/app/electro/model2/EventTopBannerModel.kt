package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * Unlike EventBannerModel, order here is nullable, so any sort by it must decide where null
 * entries go. Every field besides id may be null. The property highlight_color keeps its
 * snake-case name, so code must refer to it that way.
 */
data class EventTopBannerModel(
    /**
     * Identifier of the banner.
     */
    @SerializedName("id")
    val id: Int,

    /**
     * Kind of the banner.
     */
    @SerializedName("kind")
    val kind: String?,

    /**
     * Badge label of the banner.
     */
    @SerializedName("badge")
    val badge: String?,

    /**
     * Main title.
     */
    @SerializedName("title")
    val title: String?,

    /**
     * Sub title of the banner.
     */
    @SerializedName("sub_title")
    val subTitle: String?,

    /**
     * Soft title text of the banner.
     */
    @SerializedName("title_soft")
    val titleSoft: String?,

    /**
     * Landing url of the banner.
     */
    @SerializedName("landing_url")
    val landingUrl: String?,

    /**
     * Key image url of the banner.
     */
    @SerializedName("key_img_url")
    val keyImgUrl: String?,

    /**
     * Background image url of the banner.
     */
    @SerializedName("bg_img_url")
    val bgImgUrl: String?,

    /**
     * Lottie image url of the banner.
     */
    @SerializedName("lottie_img_url")
    val lottieImgUrl: String?,

    /**
     * Display order of the banner.
     */
    @SerializedName("order")
    val order: Int?,

    /**
     * Tab of the banner.
     */
    @SerializedName("tab")
    val tab: String?,

    /**
     * Highlight color of the banner.
     */
    @SerializedName("highlight_color")
    val highlight_color: String?,
)
