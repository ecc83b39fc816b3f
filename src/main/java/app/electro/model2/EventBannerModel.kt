package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field except id and order is nullable, so readers must handle null for each color, text
 * and link. Being a data class, equality compares all eleven properties, not only id.
 */
data class EventBannerModel(
    /**
     * Identifier of the banner.
     */
    @c_2("id")
    val id: Int,

    /**
     * Background color of the banner.
     */
    @c_2("bg_color")
    val bgColor: String?,

    /**
     * URL of the image shown in this banner.
     */
    @c_2("image_url")
    val imageUrl: String?,

    /**
     * Link URL of the banner image.
     */
    @c_2("img_link_url")
    val imgLinkUrl: String?,

    /**
     * Display order of the banner.
     */
    @c_2("order")
    val order: Int,

    /**
     * Product name shown on the banner.
     */
    @c_2("product_name")
    val productName: String?,

    /**
     * Color of the product name.
     */
    @c_2("product_name_color")
    val productNameColor: String?,

    /**
     * Sub title of the banner.
     */
    @c_2("sub_title")
    val subTitle: String?,

    /**
     * Color of the sub title.
     */
    @c_2("sub_title_color")
    val subTitleColor: String?,

    /**
     * Main title of the banner.
     */
    @c_2("title")
    val title: String?,

    /**
     * Color of the title text.
     */
    @c_2("title_color")
    val titleColor: String?,
)
