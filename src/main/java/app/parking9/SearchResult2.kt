package app.parking9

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
        @fj.c_2("confirm_id") val confirmId: String,
        @fj.c_2("name") val name: String,
        @fj.c_2("x") val x: Int,
        @fj.c_2("y") val y: Int,
        @fj.c_2("addr") val jibunAddress: String? = null,
        @fj.c_2("rn_addr") val roadAddress: String? = null,
        @fj.c_2("tel") val tel: String? = null,
        @fj.c_2("guide_list") val guideList: List<BasicLocation>?,
        @fj.c_2("place_action_link") val placeLink: String = "",
        @fj.c_2("feature") val feature: String? = null,
        @fj.c_2("desc") val desc: String? = null,
        @fj.c_2("highlights") val highlight: List<String>? = null,
        @fj.c_2("symbol") val symbol: String? = null,
        @fj.c_2("button_info") val btnInfo: ButtonInfoResp?,
        @fj.c_2("badge_list") val badges: List<String>? = null,
        @fj.c_2("tag_list") val tagList: List<String>? = null,
        @fj.c_2("distance") val distance: Int,
        @fj.c_2("pin_type") val pinType: String?,
        @fj.c_2("benefit_list") val benefits: List<Any>? = null,
    ) : SearchResult2()

    /**
     * Every field has a default except relAddrList and distance, which must always be passed.
     */
    data class AddressResp(
        @fj.c_2("id") val id: String = "",
        @fj.c_2("name") val name: String = "",
        @fj.c_2("x") val x: Int = 0,
        @fj.c_2("y") val y: Int = 0,
        @fj.c_2("addr") val jibunAddress: String? = null,
        @fj.c_2("rn_addr") val roadAddress: String? = null,
        @fj.c_2("rpflag") val rpFlag: String = "",
        @fj.c_2("type") val type: String = "",
        @fj.c_2("rel_addr_list") val relAddrList: List<Any>?,
        @fj.c_2("distance") val distance: Int,
    ) : SearchResult2()
}
