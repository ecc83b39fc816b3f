package app.parking9

import com.google.gson.annotations.SerializedName as c_2
import app.model5.BasicLocation

/**
 * confirmId, name, x and y are non-null with no default, so every caller must supply them;
 * guideList defaults to an empty list and poiType to "NONE" when omitted.
 */
data class PoiPlace(
    @c_2("addr") val addr: String?,
    @c_2("badge_list") val badgeList: List<String>?,
    @c_2("button_info") val bubbleInfo: BubbleInfo?,
    @c_2("confirm_id") val confirmId: String,
    @c_2("distance") val distance: Int?,
    @c_2("favorite_count") val favoriteCount: Int?,
    @c_2("guide_list") val guideList: List<BasicLocation> = emptyList(),
    @c_2("name") val name: String,
    @c_2("place_action_link") val placeActionLink: String?,
    @c_2("place_url") val placeUrl: String?,
    @c_2("poi_type") val poiType: String = "NONE",
    @c_2("rn_addr") val rnAddr: String?,
    @c_2("tag_list") val tagList: List<String>?,
    @c_2("tel") val tel: String?,
    @c_2("type_attribute") val typeAttribute: TypeAttribute?,
    @c_2("walk_distance") val walkDistance: Int?,
    @c_2("walk_duration") val walkDuration: Int?,
    @c_2("x") val x: Int,
    @c_2("y") val y: Int
)
