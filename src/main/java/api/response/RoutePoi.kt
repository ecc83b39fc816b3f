/*
 * Holds the Gson data model for one point of interest on a route, with each Kotlin property bound
 * to its snake_case JSON key through @SerializedName. Text and colour styling is spread over
 * nested classes: Text runs make up the description lists and rich text, Benefit holds chip
 * styling, BubbleInfo holds the bubble content, and PopupInfo holds the popup body. PopupDesc is
 * shared by the popup's feature list and its description labels.
 */
package api.response

import app.beehive.dto.BasicLocation
import com.google.gson.annotations.SerializedName

/**
 * Only confirmId, guideList, name, x and y are typed as non-null; every other field and every list
 * element may be absent.
 */
data class RoutePoi(
    @SerializedName("addr")
    val addr: String?,
    @SerializedName("badge_list")
    val badgeList: List<String?>?,
    @SerializedName("benefit_list")
    val benefitList: List<Benefit?>?,
    @SerializedName("bubble_info")
    val bubbleInfo: BubbleInfo?,
    @SerializedName("confirm_id")
    val confirmId: String,
    @SerializedName("desc_main_list")
    val descMainList: List<Text?>?,
    @SerializedName("desc_sub_list")
    val descSubList: List<Text?>?,
    @SerializedName("distance")
    val distance: Int?,
    @SerializedName("feature")
    val feature: String?,
    @SerializedName("guide_list")
    val guideList: List<BasicLocation>,
    @SerializedName("name")
    val name: String,
    @SerializedName("pin_type")
    val pinType: String?,
    @SerializedName("place_action_link")
    val placeActionLink: String?,
    @SerializedName("popup_info")
    val popupInfo: PopupInfo?,
    @SerializedName("price")
    val price: Int?,
    @SerializedName("recommend")
    val recommend: Int?,
    @SerializedName("rn_addr")
    val rnAddr: String?,
    @SerializedName("symbol")
    val symbol: String?,
    @SerializedName("tag_list")
    val tagList: List<String>?,
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int
) {
    /**
     * Each colour comes as a pair, one value for the normal theme and a "_dark" value for the dark
     * theme.
     */
    data class Benefit(
        @SerializedName("background_color")
        val backgroundColor: String?,
        @SerializedName("background_color_dark")
        val backgroundColorDark: String?,
        @SerializedName("font_color")
        val fontColor: String?,
        @SerializedName("font_color_dark")
        val fontColorDark: String?,
        @SerializedName("text")
        val text: String?
    )

    /**
     * The JSON key rich_text_list is read into textList, so searching the code for the key name
     * will not find the property.
     */
    data class BubbleInfo(
        @SerializedName("badge")
        val badge: Badge?,
        @SerializedName("feature")
        val feature: String?,
        @SerializedName("score")
        val score: Double?,
        @SerializedName("symbol")
        val symbol: String?,
        @SerializedName("rich_text_list")
        val textList: List<Text?>?
    ) {
        /**
         * Unlike its parent BubbleInfo, every field here is declared non-null.
         */
        data class Badge(
            @SerializedName("background_color")
            val backgroundColor: String,
            @SerializedName("is_bold")
            val isBold: Boolean,
            @SerializedName("text")
            val text: String,
            @SerializedName("text_color")
            val textColor: String
        )
    }

    /**
     * Of its four fields, only strokeColor is optional.
     */
    data class PopupDesc(
        @SerializedName("background_color")
        val backgroundColor: String,
        @SerializedName("font_color")
        val fontColor: String,
        @SerializedName("stroke_color")
        val strokeColor: String?,
        @SerializedName("text")
        val text: String
    )

    data class PopupInfo(
        @SerializedName("desc_list")
        val descList: List<Desc?>?,
        @SerializedName("feature_list")
        val featureList: List<PopupDesc?>?,
        @SerializedName("symbol")
        val symbol: String?,
        @SerializedName("tel")
        val tel: String?
    ) {
        /**
         * Pairs an optional styled label with its own list of rich text runs.
         */
        data class Desc(
            @SerializedName("desc_label")
            val descLabel: PopupDesc?,
            @SerializedName("rich_text_list")
            val textList: List<Text?>?
        )
    }

    /**
     * The same run type backs descMainList, descSubList, BubbleInfo.textList and Desc.textList, so
     * a change here affects all four.
     */
    data class Text(
        @SerializedName("style")
        val style: String?,
        @SerializedName("text")
        val text: String?
    )
}
