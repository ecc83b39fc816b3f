/*
 * Describes two shapes of search result decoded from JSON under one sealed parent: a place entry
 * and an address entry. Each property reads the JSON key named in its SerializedName annotation.
 * Renaming a Kotlin property therefore leaves decoding unchanged, while editing an annotation
 * string changes which key is read.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

/**
 * Because the parent is sealed, its subclasses are fixed at compile time, so a when over a
 * SearchResult2 can be exhaustive.
 */
sealed class SearchResult2 {
    /**
     * A place entry where confirm_id, name, x, y and distance are non-null without defaults, while
     * most descriptive fields are nullable lists or strings.
     */
    data class PoiResp(
        @SerializedName("confirm_id") val confirmId: String,
        @SerializedName("name") val name: String,
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int,
        @SerializedName("addr") val jibunAddress: String? = null,
        @SerializedName("rn_addr") val roadAddress: String? = null,
        @SerializedName("tel") val tel: String? = null,
        @SerializedName("guide_list") val guideList: List<BasicLocation>?,
        @SerializedName("place_action_link") val placeLink: String = "",
        @SerializedName("feature") val feature: String? = null,
        @SerializedName("desc") val desc: String? = null,
        @SerializedName("highlights") val highlight: List<String>? = null,
        @SerializedName("symbol") val symbol: String? = null,
        @SerializedName("button_info") val btnInfo: ButtonInfoResp?,
        @SerializedName("badge_list") val badges: List<String>? = null,
        @SerializedName("tag_list") val tagList: List<String>? = null,
        @SerializedName("distance") val distance: Int,
        @SerializedName("pin_type") val pinType: String?,
        @SerializedName("benefit_list") val benefits: List<Any>? = null,
    ) : SearchResult2()

    /**
     * An address entry keyed by id rather than confirm_id, in which every field except
     * rel_addr_list and distance has a default.
     */
    data class AddressResp(
        @SerializedName("id") val id: String = "",
        @SerializedName("name") val name: String = "",
        @SerializedName("x") val x: Int = 0,
        @SerializedName("y") val y: Int = 0,
        @SerializedName("addr") val jibunAddress: String? = null,
        @SerializedName("rn_addr") val roadAddress: String? = null,
        @SerializedName("rpflag") val rpFlag: String = "",
        @SerializedName("type") val type: String = "",
        @SerializedName("rel_addr_list") val relAddrList: List<Any>?,
        @SerializedName("distance") val distance: Int,
    ) : SearchResult2()
}
