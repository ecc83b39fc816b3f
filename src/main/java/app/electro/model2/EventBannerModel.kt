package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * Every field except id and order is nullable, so readers must handle null for each color, text
 * and link. Being a data class, equality compares all eleven properties, not only id.
 */
data class EventBannerModel(
    /**
     * Identifier of the banner.
     */
    @SerializedName("id")
    val id: Int,

    /**
     * Background color of the banner.
     */
    @SerializedName("bg_color")
    val bgColor: String?,

    /**
     * URL of the image shown in this banner.
     */
    @SerializedName("image_url")
    val imageUrl: String?,

    /**
     * Link URL of the banner image.
     */
    @SerializedName("img_link_url")
    val imgLinkUrl: String?,

    /**
     * Display order of the banner.
     */
    @SerializedName("order")
    val order: Int,

    /**
     * Product name shown on the banner.
     */
    @SerializedName("product_name")
    val productName: String?,

    /**
     * Color of the product name.
     */
    @SerializedName("product_name_color")
    val productNameColor: String?,

    /**
     * Sub title of the banner.
     */
    @SerializedName("sub_title")
    val subTitle: String?,

    /**
     * Color of the sub title.
     */
    @SerializedName("sub_title_color")
    val subTitleColor: String?,

    /**
     * Main title of the banner.
     */
    @SerializedName("title")
    val title: String?,

    /**
     * Color of the title text.
     */
    @SerializedName("title_color")
    val titleColor: String?,
)
