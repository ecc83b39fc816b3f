package app.parking9

import app.model5.BasicLocation

/**
 * confirmId, name, x and y are non-null with no default, so every caller must supply them;
 * guideList defaults to an empty list and poiType to "NONE" when omitted.
 */
data class PoiPlace(
    @fj.c_2("addr") val addr: String?,
    @fj.c_2("badge_list") val badgeList: List<String>?,
    @fj.c_2("button_info") val bubbleInfo: BubbleInfo?,
    @fj.c_2("confirm_id") val confirmId: String,
    @fj.c_2("distance") val distance: Int?,
    @fj.c_2("favorite_count") val favoriteCount: Int?,
    @fj.c_2("guide_list") val guideList: List<BasicLocation> = emptyList(),
    @fj.c_2("name") val name: String,
    @fj.c_2("place_action_link") val placeActionLink: String?,
    @fj.c_2("place_url") val placeUrl: String?,
    @fj.c_2("poi_type") val poiType: String = "NONE",
    @fj.c_2("rn_addr") val rnAddr: String?,
    @fj.c_2("tag_list") val tagList: List<String>?,
    @fj.c_2("tel") val tel: String?,
    @fj.c_2("type_attribute") val typeAttribute: TypeAttribute?,
    @fj.c_2("walk_distance") val walkDistance: Int?,
    @fj.c_2("walk_duration") val walkDuration: Int?,
    @fj.c_2("x") val x: Int,
    @fj.c_2("y") val y: Int
)
