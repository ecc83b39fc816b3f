/*
 * Holds one place record that Gson fills from JSON, using the key named in each SerializedName
 * annotation. It carries integer x and y coordinates, optional address, phone, walking and tag
 * data, and nested BubbleInfo, TypeAttribute and BasicLocation values.
 */
package app.parking9

import com.google.gson.annotations.SerializedName
import app.model5.BasicLocation

/**
 * The JSON key button_info fills the property bubbleInfo, so parsing depends on the annotation
 * string and not on the property name. guideList and poiType declare Kotlin defaults of an empty
 * list and NONE.
 */
data class PoiPlace(
    @SerializedName("addr") val addr: String?,
    @SerializedName("badge_list") val badgeList: List<String>?,
    @SerializedName("button_info") val bubbleInfo: BubbleInfo?,
    @SerializedName("confirm_id") val confirmId: String,
    @SerializedName("distance") val distance: Int?,
    @SerializedName("favorite_count") val favoriteCount: Int?,
    @SerializedName("guide_list") val guideList: List<BasicLocation> = emptyList(),
    @SerializedName("name") val name: String,
    @SerializedName("place_action_link") val placeActionLink: String?,
    @SerializedName("place_url") val placeUrl: String?,
    @SerializedName("poi_type") val poiType: String = "NONE",
    @SerializedName("rn_addr") val rnAddr: String?,
    @SerializedName("tag_list") val tagList: List<String>?,
    @SerializedName("tel") val tel: String?,
    @SerializedName("type_attribute") val typeAttribute: TypeAttribute?,
    @SerializedName("walk_distance") val walkDistance: Int?,
    @SerializedName("walk_duration") val walkDuration: Int?,
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int
)
