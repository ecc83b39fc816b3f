package api.response

import app.beehive.dto.BasicLocation
import app.carowner.mapper.toDomainModel
import app.lab.FuelType
import app.search2.PlaceCategory2
import app.search2.Poi
import com.google.gson.annotations.SerializedName

/**
 * Holds one place entry as Gson reads it from the keys named in each SerializedName. The id, name,
 * address, the integer x and y and the distance are declared non-null, while most other fields may
 * be absent or null.
 */
data class PoiV3Resp(
        @SerializedName("confirm_id") val poiId: String,
        @SerializedName("name") val name: String,
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int,
        @SerializedName("addr") val addr: String,
        @SerializedName("rn_addr") val rnAddr: String? = "",
        @SerializedName("tel") val tel: String? = null,
        @SerializedName("guide_list") val guideList: List<BasicLocation>?,
        @SerializedName("place_action_link") val actionLink: String?,
        @SerializedName("place_url") val placeUrl: String? = null,
        @SerializedName("button_info") val btnInfo: ButtonInfoResp? = null,
        @SerializedName("badge_list") val badges: List<String>? = null,
        @SerializedName("tag_list") val tags: List<String>? = null,
        @SerializedName("distance") val distance: Int,
        @SerializedName("poi_type") val poiType: PlaceCategory2? = PlaceCategory2.COMMON,
        @SerializedName("favorite_count") val favoriteCount: Int? = null,
        @SerializedName("type_attribute") val typeAttribute: PlaceResp.PoiResp.AttributeResp? = null,
        @SerializedName("walk_distance") val walkDistance: Int? = null,
        @SerializedName("walk_duration") val walkDuration: Int? = null
) {

    /**
     * Builds the domain Poi by copying fields one to one. A null category becomes COMMON, and null
     * badge or tag lists become empty lists, so those three always carry a value in the result.
     */
    fun toDomain(): Poi {
        // The button info is converted with a null argument, and the attribute is always converted
        // with Gasoline as its fuel type, whatever the place is.
        return Poi(
                id = poiId,
                name = name,
                x = x,
                y = y,
                addr = addr,
                rnAddr = rnAddr,
                tel = tel,
                guideList = guideList?.map {
                    it.toDomainModel()
                },
                actionLink = actionLink,
                placeUrl = placeUrl,
                distance = distance,
                poiType = poiType ?: PlaceCategory2.COMMON,
                favoriteCount = favoriteCount,
                btnInfo = btnInfo?.toButtonInfo(null),
                badges = badges ?: emptyList(),
                tags = tags ?: emptyList(),
                attribute = typeAttribute?.toDomain(FuelType.Gasoline),
                walkDistance = walkDistance,
                walkDuration = walkDuration
        )
    }

}
