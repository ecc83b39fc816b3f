package app.parking9

import com.google.gson.annotations.SerializedName as c_2

/**
 * 키워드 검색 응답
 */
data class SearchByKeywordResp(
    @c_2("addr_list")
    val addrList: List<SearchResult2.AddressResp>? = null,

    @c_2("poi_list")
    val poiList: List<SearchResult2.PoiResp>? = null,

    /**
     * 주변검색(동반검색) 콜 응답 결과
     */
    @c_2("nearby_list")
    val nearByList: List<Any>? = null,

    /**
     * 교정된 검색어
     */
    @c_2("correct_word")
    val correctWord: String? = null,

    @c_2("end")
    val noMore: Boolean,

    @c_2("origin_word")
    val originWord: String? = null,

    @c_2("other_call")
    val otherCall: OtherCallResp? = null,

    /**
     * 선택된 카테고리 코드
     */
    @c_2("selected_cidx")
    val selectedCidx: Int = 0
) {
    /**
     * 동반콜 타입
     */
    data class OtherCallResp(
        @c_2("cidx")
        val cidx: Int,

        @c_2("region")
        val region: String = "",

        @c_2("keyword")
        val keyword: String = "",
    )
}
