package app.parking9

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sealed, so a `when` expression over SearchResult2 is exhaustive with just these two subtypes;
 * adding a subtype breaks those expressions until they handle it.
 */
sealed class SearchResult2 {
    /**
     * Constructing one requires guideList, btnInfo and pinType even though they may be null.
     * placeLink defaults to an empty string, not null.
     */
    data class PoiResp(
        @c_2("confirm_id") val confirmId: String,
        @c_2("name") val name: String,
        @c_2("x") val x: Int,
        @c_2("y") val y: Int,
        @c_2("addr") val jibunAddress: String? = null,
        @c_2("rn_addr") val roadAddress: String? = null,
        @c_2("tel") val tel: String? = null,
        @c_2("guide_list") val guideList: List<BasicLocation>?,
        @c_2("place_action_link") val placeLink: String = "",
        @c_2("feature") val feature: String? = null,
        @c_2("desc") val desc: String? = null,
        @c_2("highlights") val highlight: List<String>? = null,
        @c_2("symbol") val symbol: String? = null,
        @c_2("button_info") val btnInfo: ButtonInfoResp?,
        @c_2("badge_list") val badges: List<String>? = null,
        @c_2("tag_list") val tagList: List<String>? = null,
        @c_2("distance") val distance: Int,
        @c_2("pin_type") val pinType: String?,
        @c_2("benefit_list") val benefits: List<Any>? = null,
    ) : SearchResult2()

    /**
     * Every field has a default except relAddrList and distance, which must always be passed.
     */
    data class AddressResp(
        @c_2("id") val id: String = "",
        @c_2("name") val name: String = "",
        @c_2("x") val x: Int = 0,
        @c_2("y") val y: Int = 0,
        @c_2("addr") val jibunAddress: String? = null,
        @c_2("rn_addr") val roadAddress: String? = null,
        @c_2("rpflag") val rpFlag: String = "",
        @c_2("type") val type: String = "",
        @c_2("rel_addr_list") val relAddrList: List<Any>?,
        @c_2("distance") val distance: Int,
    ) : SearchResult2()
}
