package api.response

import app.beehive.dto.BasicLocation
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only confirmId, guideList, name, x and y are declared non-nullable. Elements of badge_list,
 * benefit_list and the desc lists are nullable, so callers must skip null entries. Elements of
 * tag_list and guide_list are not nullable.
 */
data class RoutePoi(
    @JsonName("addr")
    val addr: String?,
    @JsonName("badge_list")
    val badgeList: List<String?>?,
    @JsonName("benefit_list")
    val benefitList: List<Benefit?>?,
    @JsonName("bubble_info")
    val bubbleInfo: BubbleInfo?,
    @JsonName("confirm_id")
    val confirmId: String,
    @JsonName("desc_main_list")
    val descMainList: List<Text?>?,
    @JsonName("desc_sub_list")
    val descSubList: List<Text?>?,
    @JsonName("distance")
    val distance: Int?,
    @JsonName("feature")
    val feature: String?,
    @JsonName("guide_list")
    val guideList: List<BasicLocation>,
    @JsonName("name")
    val name: String,
    @JsonName("pin_type")
    val pinType: String?,
    @JsonName("place_action_link")
    val placeActionLink: String?,
    @JsonName("popup_info")
    val popupInfo: PopupInfo?,
    @JsonName("price")
    val price: Int?,
    @JsonName("recommend")
    val recommend: Int?,
    @JsonName("rn_addr")
    val rnAddr: String?,
    @JsonName("symbol")
    val symbol: String?,
    @JsonName("tag_list")
    val tagList: List<String>?,
    @JsonName("x")
    val x: Int,
    @JsonName("y")
    val y: Int
) {
    data class Benefit(
        @JsonName("background_color")
        val backgroundColor: String?,
        @JsonName("background_color_dark")
        val backgroundColorDark: String?,
        @JsonName("font_color")
        val fontColor: String?,
        @JsonName("font_color_dark")
        val fontColorDark: String?,
        @JsonName("text")
        val text: String?
    )

    /**
     * The JSON key "rich_text_list" is read into textList, so searching for the key will not find
     * the property. Desc below maps it the same way.
     */
    data class BubbleInfo(
        @JsonName("badge")
        val badge: Badge?,
        @JsonName("feature")
        val feature: String?,
        @JsonName("score")
        val score: Double?,
        @JsonName("symbol")
        val symbol: String?,
        @JsonName("rich_text_list")
        val textList: List<Text?>?
    ) {
        /**
         * Unlike the rest of BubbleInfo, every field here is non-nullable.
         */
        data class Badge(
            @JsonName("background_color")
            val backgroundColor: String,
            @JsonName("is_bold")
            val isBold: Boolean,
            @JsonName("text")
            val text: String,
            @JsonName("text_color")
            val textColor: String
        )
    }

    /**
     * Used by both PopupInfo.featureList and Desc.descLabel. strokeColor is its only nullable
     * field.
     */
    data class PopupDesc(
        @JsonName("background_color")
        val backgroundColor: String,
        @JsonName("font_color")
        val fontColor: String,
        @JsonName("stroke_color")
        val strokeColor: String?,
        @JsonName("text")
        val text: String
    )

    data class PopupInfo(
        @JsonName("desc_list")
        val descList: List<Desc?>?,
        @JsonName("feature_list")
        val featureList: List<PopupDesc?>?,
        @JsonName("symbol")
        val symbol: String?,
        @JsonName("tel")
        val tel: String?
    ) {
        data class Desc(
            @JsonName("desc_label")
            val descLabel: PopupDesc?,
            @JsonName("rich_text_list")
            val textList: List<Text?>?
        )
    }

    /**
     * Both fields are nullable, so a Text entry may carry no text at all.
     */
    data class Text(
        @JsonName("style")
        val style: String?,
        @JsonName("text")
        val text: String?
    )
}
